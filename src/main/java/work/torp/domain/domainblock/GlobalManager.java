/*
 * Rebuilds the plugin's global flags from global.yml in the data folder. load clears the current
 * flags first, then, if global flags are enabled and the file exists, reads a boolean for every
 * loaded world and every Flag.Type and adds each one set to true.
 */
package work.torp.domain.domainblock;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.World;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.util.YmlParser;

public class GlobalManager {
	
	private Domain domain;
	
	public GlobalManager(Domain domain) {
		this.domain = domain;
	}
	
	private File getGlobalFlagFile() {
		return new File(this.domain.getDataFolder() + File.separator + "global.yml");
	}

	
	public void load() {
		// Clearing happens before the enable check, so switching useGlobalFlags off and reloading
		// drops flags that were loaded earlier.
		this.domain.getLiveData().clearGlobalFlags();
		if(!this.domain.getDomainConfig().useGlobalFlags()) return;
		
		File globalFile = this.getGlobalFlagFile();
    	if (globalFile.exists()) {
	    	YmlParser ymlParser = new YmlParser(domain,globalFile);
	    	for(World world : Bukkit.getWorlds()) {
	    		for(Flag.Type flag : Flag.Type.values()) {
	        		// For a world named "world" and a flag FOO the key read is "world.flags.FOO",
	        		// with false as its default.
	        		YmlParser.ConfigReturn crFlag = ymlParser.getBooleanValue(world.getName()  + ".flags." + flag.name(), false, false);
	        		if(crFlag.success() && crFlag.getBoolean()) this.domain.getLiveData().addGlobalFlag(world, flag);
	        	}
	    	}
    	}
	}

}
