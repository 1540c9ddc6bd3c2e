/*
 * Pairs a placed domain block with a timestamp in public fields.
 */
package work.torp.domain.domainblock;

import java.sql.Timestamp;

public class OpenCommand {
	
	public DomainBlock PlacedDomainBlock;
	public Timestamp PlacedTimestamp;

}
