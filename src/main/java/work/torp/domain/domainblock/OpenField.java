/*
 * Groups two blocks, two corner locations and an open flag in public fields.
 */
package work.torp.domain.domainblock;

import org.bukkit.Location;

public class OpenField {
	public DomainBlock PlacedDomainBlock;
	public DomainBlock OriginalBlock;
	public Location Location1;
	public Location Location2;
	public boolean IsOpen;
}
