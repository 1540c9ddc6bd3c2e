/*
 * Loads the plugin's settings once, in the constructor, from the configuration returned by
 * plugin.getConfig(), and then hands them out through getters. Each key is read in its own try
 * block with the same shape. The block checks that the key exists, checks its type and reads it.
 * Otherwise it stores a fallback and, for most keys, reports through Logging.error, so one bad
 * entry does not stop the rest from loading. The debug flag is also copied into the static
 * Domain.debugLogging, which setDebugLog keeps in step afterwards. Reads run in a fixed order
 * because the two PvP timers fall back to the value already read for pvp_seconds.
 */
package work.torp.domain.helper;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.CommandsToBlock;

/**
 * Holds one snapshot of the settings. Apart from setDebugLog and setDebugLogToFile, nothing here
 * changes a value after construction, so picking up an edited config means building a new
 * instance.
 */
public class DomainConfig {
    // Debug Settings
    private boolean debugLog = false;
    /**
     * Read from debug_log_to_file. Unlike debugLog, it is not copied into any static flag, either
     * in the constructor or in its setter.
     */
    private boolean debugLogToFile = false;
    /**
     * Has a getter but no setter, so after construction it keeps whatever bypass_log_to_file gave,
     * or false.
     */
    private boolean bypassLogToFile = false;
    
    // Bypass Settings
    private boolean displayBypassSnitch = true;
    private boolean removeBypassJoinQuit = true;
    private boolean allowBlockBuild = true;

    // Permission based limit settings
    private boolean permLimitByBlock = true;
    
    // Timer Settings
    private int flyWarnSeconds = 3;
    /**
     * Legacy single PvP timer read from pvp_seconds. Besides its own getter, it supplies
     * pvpGlowTime and pvpNoTeleportTime when their keys are absent, which is why the constructor
     * reads it before them.
     */
    private int pvpSeconds = 30;
    
    /**
     * The 30 here is overwritten on every path: it is read from pvp_glow_time, copied from
     * pvpSeconds when that key is missing, or reset to 30 on a wrong type or an exception.
     */
    private int pvpGlowTime = 30;
    /**
     * Follows the same three outcomes as pvpGlowTime, using the pvp_no_teleport_time key.
     */
    private int pvpNoTeleportTime = 30;
    
    // General Config Settings
    private boolean expireBlocks = true;
    
    // Direct Message Settings
    private String displayName = "&f[&6Domain&f]&r";
    /**
     * These defaults, like displayName, keep their literal text unless the config holds a string
     * for the key. A missing, non-string or unreadable value only logs an error and leaves the
     * literal in place. Nothing in this class replaces the <%player%> token.
     */
    private String defaultName = "<%player%>'s Field";
    private String defaultWelcome = "Entering <%player%>'s Field";
    private String defaultFarewell = "Leaving <%player%>'s Field";
    
    // Commands to block objects
    private CommandsToBlock commandsToBlock = new CommandsToBlock();
    
    /**
     * Starts true but is set to false when domain_shop is missing, mistyped or unreadable.
     */
    private boolean domainShop = true;
    /**
     * The 30 never reaches callers: the constructor stores the max_offline_days integer, or 9999
     * on any other outcome.
     */
    private int maxDays = 30;
    /**
     * A missing allow_self_teleport_to_field key is not handled, so this false stays in place with
     * nothing logged.
     */
    private boolean allowSelfFieldTeleport = false; 

    // Field Kick Settings
    private boolean idleFieldDirectToSpawn = false; 
    /**
     * newFieldKickCooldown, idleCycleSeconds, idleCyclesBeforeKick and idleFieldDirectToSpawn keep
     * these literals when their keys are absent, because their blocks have no branch for a missing
     * key.
     */
    private int newFieldKickCooldown = 20; 
    private int idleCycleSeconds = 20;
    private int idleCyclesBeforeKick = 6;
    
    /**
     * Reads every setting in a fixed sequence. Each block catches Exception on its own, so a
     * failure on one key sets that key's fallback and loading carries on with the next. Because
     * every plugin.getConfig() call sits inside a try, even a failing config lookup leaves each
     * field with its fallback rather than aborting construction.
     */
    public DomainConfig(Domain plugin) {
       
        Logging.log("Configuration", "Loading");

        // Unlike the other keys, every failure path here is silent. A missing key, a value that
        // isInt rejects, and an exception all give 9999, and nothing is logged.
        try {
            // Getting the max offline days
            if (plugin.getConfig().contains("max_offline_days")) {
                if (plugin.getConfig().isInt("max_offline_days")) {
                    this.maxDays = plugin.getConfig().getInt("max_offline_days");
                }

                else {
                    this.maxDays = 9999;
                }
            }

            else {
                this.maxDays = 9999;
            }
        } 
        
        catch (Exception ex) {
            this.maxDays = 9999;
        }
        
        
        try {
            // Getting the debug value
            if (plugin.getConfig().contains("debug_logging")) {
                if (plugin.getConfig().isBoolean("debug_logging")) {
                    this.debugLog = plugin.getConfig().getBoolean("debug_logging");
                    // The static Domain.debugLogging is set alongside the field on all four paths
                    // of this block, so code reading the static flag sees the loaded value before
                    // any later key is processed.
                    Domain.debugLogging = this.debugLog;
                }
                
                else {
                    this.debugLog = false;
                    Domain.debugLogging = this.debugLog;
                    // Errors take an identifier, the class, a method label and a message. The
                    // identifier ends in 001 for a wrong type and 002 for a missing key or an
                    // exception, so a 002 code alone does not tell those two cases apart.
                    Logging.error("DomainConfig.init.debugLog.001", 
                            "DomainConfig", 
                            "init().debugLog", 
                            "debug_logging is not a boolean value");
                }
            } 
            
            else {
                // A missing debug_logging key is not reported; only a value of the wrong type is.
                this.debugLog = false;
                Domain.debugLogging = this.debugLog;
            }
            
        } 
        
        catch (Exception ex) {
            // An exception here turns debug logging off in both the field and the static flag
            // without any error entry.
            this.debugLog = false;
            Domain.debugLogging = this.debugLog;
        }
        
        // Debug log entry using a static function as the config file debug log is not completely configured yet
        Logging.debug("DomainConfig", 
                "Constructor", 
                "Debug Log: " + Boolean.toString(this.debugLog));
        
        // Debug to File
        try {
            // A missing key and an exception both fall back to false without a log entry; only a
            // non-boolean value is reported.
            if (plugin.getConfig().contains("debug_log_to_file")) {
                if (plugin.getConfig().isBoolean("debug_log_to_file")) {
                    this.debugLogToFile = plugin.getConfig().getBoolean("debug_log_to_file");
                }
                
                else {
                    this.debugLogToFile = false;
                    Logging.error("DomainConfig.init.debugLogToFile.001", 
                            "DomainConfig", 
                            "init().debugLogToFile", 
                            "debug_log_to_file is not a boolean value");
                }
            }
            
            else {
                this.debugLogToFile = false;
            }
        }
        
        catch (Exception ex) {
            this.debugLogToFile = false;
        }
        
        // Bypass log to file
        try {
            if (plugin.getConfig().contains("bypass_log_to_file")) {
                if (plugin.getConfig().isBoolean("bypass_log_to_file")) {
                    this.bypassLogToFile = plugin.getConfig().getBoolean("bypass_log_to_file");
                }
                
                else {
                    this.bypassLogToFile = false;
                    Logging.error("DomainConfig.init.bypassLogToFile.001", 
                            "DomainConfig", 
                            "init().bypassLogToFile", 
                            "bypass_log_to_file is not a boolean value");
                }
            }
            
            else {
                // From here on, most keys report a missing entry as an error as well as a wrong
                // type, and add the exception message when the read throws.
                this.bypassLogToFile = false;
                Logging.error("DomainConfig.init.bypassLogToFile.002", 
                        "DomainConfig", 
                        "init().bypassLogToFile", 
                        "bypass_log_to_file does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.bypassLogToFile = false;
            Logging.error("DomainConfig.init.bypassLogToFile.002", 
                        "DomainConfig", 
                        "init().bypassLogToFile", 
                        "Unexpected error getting bypass_log_to_file. " +
                                ex.getMessage());
        }
        
        // Display a bypass snitch
        try {
            if (plugin.getConfig().contains("display_bypass_snitch")) {
                if (plugin.getConfig().isBoolean("display_bypass_snitch")) {
                    this.displayBypassSnitch = plugin.getConfig().getBoolean("display_bypass_snitch");
                }
                
                else {
                    this.displayBypassSnitch = false;
                    Logging.error("DomainConfig.init.displayBypassSnitch.001", 
                            "DomainConfig", 
                            "init().displayBypassSnitch", 
                            "display_bypass_snitch is not a boolean value");
                }
            }
            
            else {
                // A missing key turns the declared true into false, so removing
                // display_bypass_snitch from the config switches it off rather than keeping the
                // class's initial value.
                this.displayBypassSnitch = false;
                Logging.error("DomainConfig.init.displayBypassSnitch.002", 
                        "DomainConfig", 
                        "init().displayBypassSnitch", 
                        "display_bypass_snitch does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.displayBypassSnitch = false;
            Logging.error("DomainConfig.init.displayBypassSnitch.002", 
                        "DomainConfig", 
                        "init().displayBypassSnitch", 
                        "Unexpected error getting display_bypass_snitch. " +
                                ex.getMessage());
        }
        
        // Remove Bypass Join/Quit
        try {
            if (plugin.getConfig().contains("remove_bypass_join_quit")) {
                if (plugin.getConfig().isBoolean("remove_bypass_join_quit")) {
                    this.removeBypassJoinQuit = plugin.getConfig().getBoolean("remove_bypass_join_quit");
                }
                
                else {
                    this.removeBypassJoinQuit = false;
                    Logging.error("DomainConfig.init.removeBypassJoinQuit.001", 
                            "DomainConfig", 
                            "init().removeBypassJoinQuit", 
                            "remove_bypass_join_quit is not a boolean value");
                }
            }
            
            else {
                // Same rule as display_bypass_snitch: with remove_bypass_join_quit absent, the
                // result is false, not the declared true.
                this.removeBypassJoinQuit = false;
                Logging.error("DomainConfig.init.removeBypassJoinQuit.002", 
                        "DomainConfig", 
                        "init().removeBypassJoinQuit", 
                        "remove_bypass_join_quit does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.removeBypassJoinQuit = false;
            Logging.error("DomainConfig.init.removeBypassJoinQuit.002", 
                        "DomainConfig", 
                        "init().removeBypassJoinQuit", 
                        "Unexpected error getting remove_bypass_join_quit. " +
                                ex.getMessage());
        }
            
        
        // Allow Block Build
        try {
            if (plugin.getConfig().contains("allow_block_build")) {
                if (plugin.getConfig().isBoolean("allow_block_build")) {
                    this.allowBlockBuild = plugin.getConfig().getBoolean("allow_block_build");
                }
                
                else {
                    this.allowBlockBuild = false;
                    Logging.error("DomainConfig.init.allowBlockBuild.001", 
                            "DomainConfig", 
                            "init().allowBlockBuild", 
                            "allow_block_build is not a boolean value");
                }
            }
            
            else {
                // With allow_block_build absent, the stored value is false, even though the field
                // starts out true.
                this.allowBlockBuild = false;
                Logging.error("DomainConfig.init.allowBlockBuild.002", 
                        "DomainConfig", 
                        "init().allowBlockBuild", 
                        "allow_block_build does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.allowBlockBuild = false;
            Logging.error("DomainConfig.init.allowBlockBuild.002", 
                        "DomainConfig", 
                        "init().allowBlockBuild", 
                        "Unexpected error getting allow_block_build. " +
                                ex.getMessage());
        }
        
        // Expire Blocks
        try {
            if (plugin.getConfig().contains("expire_blocks")) {
                if (plugin.getConfig().isBoolean("expire_blocks")) {
                    this.expireBlocks = plugin.getConfig().getBoolean("expire_blocks");
                }
                
                else {
                    this.expireBlocks = false;
                    Logging.error("DomainConfig.init.expireBlocks.001", 
                            "DomainConfig", 
                            "init().expireBlocks", 
                            "expire_blocks is not a boolean value");
                }
            }
            
            else {
                // With expire_blocks absent, the stored value is false, even though the field
                // starts out true.
                this.expireBlocks = false;
                Logging.error("DomainConfig.init.expireBlocks.002", 
                        "DomainConfig", 
                        "init().expireBlocks", 
                        "expire_blocks does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.expireBlocks = false;
            Logging.error("DomainConfig.init.expireBlocks.002", 
                        "DomainConfig", 
                        "init().expireBlocks", 
                        "Unexpected error getting expire_blocks. " +
                                ex.getMessage());
        }
            
        // Perm Limit By Block  
        try {
            if (plugin.getConfig().contains("perm_limit_by_block")) {
                if (plugin.getConfig().isBoolean("perm_limit_by_block")) {
                    this.permLimitByBlock = plugin.getConfig().getBoolean("perm_limit_by_block");
                }
                
                else {
                    this.permLimitByBlock = false;
                    Logging.error("DomainConfig.init.permLimitByBlock.001", 
                            "DomainConfig", 
                            "init().permLimitByBlock", 
                            "perm_limit_by_block is not a boolean value");
                }
            }
            
            else {
                // With perm_limit_by_block absent, the stored value is false, even though the
                // field starts out true.
                this.permLimitByBlock = false;
                Logging.error("DomainConfig.init.permLimitByBlock.002", 
                        "DomainConfig", 
                        "init().permLimitByBlock", 
                        "perm_limit_by_block does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.permLimitByBlock = false;
            Logging.error("DomainConfig.init.permLimitByBlock.002", 
                        "DomainConfig", 
                        "init().permLimitByBlock", 
                        "Unexpected error getting perm_limit_by_block. " +
                                ex.getMessage());
        }
        
        // Fly Warn Seconds     
        try {
            // Any failure restores 3, the same as the declared value. A zero or negative integer
            // is accepted unchanged, since no range check is made.
            if (plugin.getConfig().contains("fly_warn_seconds")) {
                if (plugin.getConfig().isInt("fly_warn_seconds")) {
                    this.flyWarnSeconds = plugin.getConfig().getInt("fly_warn_seconds");
                }
                
                else {
                    this.flyWarnSeconds = 3;
                    Logging.error("DomainConfig.init.flyWarnSeconds.001", 
                            "DomainConfig", 
                            "init().flyWarnSeconds", 
                            "fly_warn_seconds is not a boolean value");
                }
            }
            
            else {
                this.flyWarnSeconds = 3;
                Logging.error("DomainConfig.init.flyWarnSeconds.002", 
                        "DomainConfig", 
                        "init().flyWarnSeconds", 
                        "fly_warn_seconds does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.flyWarnSeconds = 3;
            Logging.error("DomainConfig.init.flyWarnSeconds.002", 
                        "DomainConfig", 
                        "init().flyWarnSeconds", 
                        "Unexpected error getting fly_warn_seconds. " +
                                ex.getMessage());
        }
        
        // PVP Seconds (DEPRECATED)
        try {
            // The deprecation notice is logged only when pvp_seconds is present and an integer. A
            // missing key silently leaves 30, which the two PvP timers below may then inherit.
            if (plugin.getConfig().contains("pvp_seconds")) {
                if (plugin.getConfig().isInt("pvp_seconds")) {
                    Logging.log("Configuration", "&4pvp_seconds is deprecated, please update your config to use pvp_glow_time and pvp_no_teleport_time");
                    this.pvpSeconds = plugin.getConfig().getInt("pvp_seconds");
                }
                
                else {
                    this.pvpSeconds = 30;
                    Logging.error("DomainConfig.init.pvpSeconds.001", 
                            "DomainConfig", 
                            "init().pvpSeconds", 
                            "pvp_seconds is not a boolean value");
                }
            }
            
            else {
                this.pvpSeconds = 30;
            }
        }
        
        catch (Exception ex) {
            this.pvpSeconds = 30;
            Logging.error("DomainConfig.init.pvpSeconds.002", 
                        "DomainConfig", 
                        "init().pvpSeconds", 
                        "Unexpected error getting pvp_seconds. " +
                                ex.getMessage());
        }
        
        // PVP Glow Time
        try {
            // Example: with pvp_seconds set to 45 and no pvp_glow_time, the missing-key branch
            // copies 45. With neither key present, it copies the 30 left by the block above. A
            // non-integer pvp_glow_time does not use pvp_seconds and resets to 30.
            if (plugin.getConfig().contains("pvp_glow_time")) {
                if (plugin.getConfig().isInt("pvp_glow_time")) {
                    this.pvpGlowTime = plugin.getConfig().getInt("pvp_glow_time");
                }
                
                else {
                    this.pvpGlowTime = 30;
                    Logging.error("DomainConfig.init.pvpGlowTime.001", 
                            "DomainConfig", 
                            "init().pvpGlowTime", 
                            "pvp_glow_time is not a boolean value");
                }
            }
            
            else {
                // pvpSeconds has already been settled by the previous block, so this copy depends
                // on that block running first. Reading this key before pvp_seconds would copy the
                // declared 30 whatever pvp_seconds held.
                this.pvpGlowTime = this.pvpSeconds;
                
                // Backwards compat
                Logging.log("Configuration", "&4Using pvp_seconds value as pvp_glow_time is missing");
                
                // The missing key is recorded twice, once as a configuration notice and once as an
                // error, even when pvp_seconds supplied a usable value.
                Logging.error("DomainConfig.init.pvpGlowTime.002", 
                        "DomainConfig", 
                        "init().pvpGlowTime", 
                        "pvp_glow_time does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.pvpGlowTime = 30;
            Logging.error("DomainConfig.init.pvpGlowTime.002", 
                        "DomainConfig", 
                        "init().pvpGlowTime", 
                        "Unexpected error getting pvp_glow_time. " +
                                ex.getMessage());
        }
        
        
        // PVP Disable Teleport
        try {
            if (plugin.getConfig().contains("pvp_no_teleport_time")) {
                if (plugin.getConfig().isInt("pvp_no_teleport_time")) {
                    this.pvpNoTeleportTime = plugin.getConfig().getInt("pvp_no_teleport_time");
                }
                
                else {
                    this.pvpNoTeleportTime = 30;
                    Logging.error("DomainConfig.init.pvpNoTeleportTime.001", 
                            "DomainConfig", 
                            "init().pvpNoTeleportTime", 
                            "pvp_no_teleport_time is not a boolean value");
                }
            }
            
            else {
                // Takes pvpSeconds the same way as pvpGlowTime, so a config holding only
                // pvp_seconds set to 45 yields 45 for both timers.
                this.pvpNoTeleportTime = this.pvpSeconds;
                
                // Backwards compat
                Logging.log("Configuration", "&4Using pvp_seconds value as pvp_no_teleport_time is missing");
                
                Logging.error("DomainConfig.init.pvpNoTeleportTime.002", 
                        "DomainConfig", 
                        "init().pvpNoTeleportTime", 
                        "pvp_no_teleport_time does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.pvpNoTeleportTime = 30;
            Logging.error("DomainConfig.init.pvpNoTeleportTime.002", 
                        "DomainConfig", 
                        "init().pvpNoTeleportTime", 
                        "Unexpected error getting pvp_no_teleport_time. " +
                                ex.getMessage());
        }
        
        // Domain Shop
        try {
            if (plugin.getConfig().contains("domain_shop")) {
                if (plugin.getConfig().isBoolean("domain_shop")) {
                    this.domainShop = plugin.getConfig().getBoolean("domain_shop");
                }
                
                else {
                    this.domainShop = false;
                    Logging.error("DomainConfig.init.domainShop.001", 
                            "DomainConfig", 
                            "init().domainShop", 
                            "domain_shop is not a boolean value");
                }
            }
            
            else {
                // With domain_shop absent, the stored value is false, even though the field starts
                // out true.
                this.domainShop = false;
                Logging.error("DomainConfig.init.domainShop.002", 
                        "DomainConfig", 
                        "init().domainShop", 
                        "domain_shop does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            this.domainShop = false;
            Logging.error("DomainConfig.init.domainShop.002", 
                        "DomainConfig", 
                        "init().domainShop", 
                        "Unexpected error getting domain_shop. " +
                                ex.getMessage());
        }
        
        // Display Name
        try {
            // For the string keys from here on, no branch assigns a fallback. A missing,
            // non-string or unreadable value is only logged, and the field keeps its declared
            // text.
            if (plugin.getConfig().contains("display_name")) {
                if (plugin.getConfig().isString("display_name")) {
                    // The text is stored exactly as read. The & sequences in the declared default
                    // are kept as written, and nothing here converts them.
                    this.displayName = plugin.getConfig().getString("display_name");
                }
                
                else {
                    Logging.error("DomainConfig.init.displayName.001", 
                            "DomainConfig", 
                            "init().displayName", 
                            "display_name is not a boolean value");
                }
            }
            
            else {
                Logging.error("DomainConfig.init.displayName.002", 
                        "DomainConfig", 
                        "init().displayName", 
                        "display_name does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            Logging.error("DomainConfig.init.displayName.002", 
                        "DomainConfig", 
                        "init().displayName", 
                        "Unexpected error getting display_name. " +
                                ex.getMessage());
        }
        
        // Default Name
        try {
            if (plugin.getConfig().contains("default_name")) {
                if (plugin.getConfig().isString("default_name")) {
                    this.defaultName = plugin.getConfig().getString("default_name");
                }
                
                else {
                    Logging.error("DomainConfig.init.defaultName.001", 
                            "DomainConfig", 
                            "init().defaultName", 
                            "default_name is not a boolean value");
                }
            }
            
            else {
                Logging.error("DomainConfig.init.defaultName.002", 
                        "DomainConfig", 
                        "init().defaultName", 
                        "default_name does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            Logging.error("DomainConfig.init.defaultName.002", 
                        "DomainConfig", 
                        "init().defaultName", 
                        "Unexpected error getting default_name. " +
                                ex.getMessage());
        }
        
        // Default Welcome
        try {
            if (plugin.getConfig().contains("default_welcome")) {
                if (plugin.getConfig().isString("default_welcome")) {
                    this.defaultWelcome = plugin.getConfig().getString("default_welcome");
                }
                
                else {
                    Logging.error("DomainConfig.init.defaultWelcome.001", 
                            "DomainConfig", 
                            "init().defaultWelcome", 
                            "default_welcome is not a boolean value");
                }
            }
            
            else {
                Logging.error("DomainConfig.init.defaultWelcome.002", 
                        "DomainConfig", 
                        "init().defaultWelcome", 
                        "default_welcome does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            Logging.error("DomainConfig.init.defaultWelcome.002", 
                        "DomainConfig", 
                        "init().defaultWelcome", 
                        "Unexpected error getting default_welcome. " +
                                ex.getMessage());
        }
        
        // Default Farewell
        try {
            if (plugin.getConfig().contains("default_farewell")) {
                if (plugin.getConfig().isString("default_farewell")) {
                    this.defaultFarewell = plugin.getConfig().getString("default_farewell");
                }
                
                else {
                    Logging.error("DomainConfig.init.defaultFarewell.001", 
                            "DomainConfig", 
                            "init().defaultFarewell", 
                            "default_farewell is not a boolean value");
                }
            }
            
            else {
                Logging.error("DomainConfig.init.defaultFarewell.002", 
                        "DomainConfig", 
                        "init().defaultFarewell", 
                        "default_farewell does not exist in config file");
            }
        }
        
        catch (Exception ex) {
            Logging.error("DomainConfig.init.defaultFarewell.002", 
                        "DomainConfig", 
                        "init().defaultFarewell", 
                        "Unexpected error getting default_farewell. " +
                                ex.getMessage());
        }
          
        // Logged after all other keys have been read, whereas the matching line for debugLog is
        // written right after that flag is set.
        Logging.debug("DomainConfig", 
                "Constructor", 
                "Debug Log to file: " + Boolean.toString(this.debugLogToFile));

        // Allow Self Teleport to Field
        try {
            // This block and the next four have no else for a missing key, so an absent key keeps
            // the field's declared value and nothing is logged.
            if (plugin.getConfig().contains("allow_self_teleport_to_field")) {
                if (plugin.getConfig().isBoolean("allow_self_teleport_to_field")) {
                    this.allowSelfFieldTeleport = plugin.getConfig().getBoolean("allow_self_teleport_to_field");
                }
                
                else {
                    this.allowSelfFieldTeleport = false;
                    Logging.error("DomainConfig.init.allowSelfFieldTeleport.001", 
                            "DomainConfig", 
                            "init().allowSelfFieldTeleport", 
                            "allow_self_teleport_to_field is not a boolean value");
                }
            }
        }
        
        catch (Exception ex) {
            this.allowSelfFieldTeleport = false;
            Logging.error("DomainConfig.init.allowSelfFieldTeleport.002", 
                        "DomainConfig", 
                        "init().allowSelfFieldTeleport", 
                        "Unexpected error getting allow_self_teleport_to_field. " +
                                ex.getMessage());
        }
        
        // Field Kick Direct To Spawn
        try {
            // The key is field_kick_direct_to_spawn while the field is named
            // idleFieldDirectToSpawn. The getter isFieldKickDirectToSpawn follows the key's
            // wording.
            if (plugin.getConfig().contains("field_kick_direct_to_spawn")) {
                if (plugin.getConfig().isBoolean("field_kick_direct_to_spawn")) {
                    this.idleFieldDirectToSpawn = plugin.getConfig().getBoolean("field_kick_direct_to_spawn");
                }
                
                else {
                    this.idleFieldDirectToSpawn = false;
                    Logging.error("DomainConfig.init.idleFieldDirectToSpawn.001", 
                            "DomainConfig", 
                            "init().idleFieldDirectToSpawn", 
                            "field_kick_direct_to_spawn is not a boolean value");
                }
            }
        }
        
        catch (Exception ex) {
            this.idleFieldDirectToSpawn = false;
            Logging.error("DomainConfig.init.idleFieldDirectToSpawn.002", 
                        "DomainConfig", 
                        "init().idleFieldDirectToSpawn", 
                        "Unexpected error getting field_kick_direct_to_spawn. " +
                                ex.getMessage());
        }
                
        // New Field Kick Cooldown
        try {
            // A wrong type or an exception both restore 20, matching the declared value. The
            // integer is taken without a range check.
            if (plugin.getConfig().contains("new_field_kick_cooldown")) {
                if (plugin.getConfig().isInt("new_field_kick_cooldown")) {
                    this.newFieldKickCooldown = plugin.getConfig().getInt("new_field_kick_cooldown");
                }
                
                else {
                    this.newFieldKickCooldown = 20;
                    Logging.error("DomainConfig.init.newFieldKickCooldown.001", 
                            "DomainConfig", 
                            "init().newFieldKickCooldown", 
                            "new_field_kick_cooldown is not a boolean value");
                }
            }
        }
        
        catch (Exception ex) {
            this.newFieldKickCooldown = 20;
            Logging.error("DomainConfig.init.newFieldKickCooldown.002", 
                        "DomainConfig", 
                        "init().newFieldKickCooldown", 
                        "Unexpected error getting new_field_kick_cooldown. " +
                                ex.getMessage());
        }
                      
        // Idle Cycle Seconds
        try {
            if (plugin.getConfig().contains("idle_cycle_seconds")) {
                if (plugin.getConfig().isInt("idle_cycle_seconds")) {
                    this.idleCycleSeconds = plugin.getConfig().getInt("idle_cycle_seconds");
                }
                
                else {
                    // A wrong type, like an exception below, stores -1 rather than the declared
                    // 20. Callers of getIdleCycleSeconds can therefore receive -1 as well as any
                    // configured integer.
                    this.idleCycleSeconds = -1;
                    Logging.error("DomainConfig.init.idleCycleSeconds.001", 
                            "DomainConfig", 
                            "init().idleCycleSeconds", 
                            "idle_cycle_seconds is not a boolean value");
                }
            }
        }
        
        catch (Exception ex) {
            this.idleCycleSeconds = -1;
            Logging.error("DomainConfig.init.idleCycleSeconds.002", 
                        "DomainConfig", 
                        "init().idleCycleSeconds", 
                        "Unexpected error getting idle_cycle_seconds. " +
                                ex.getMessage());
        }
        
        // Idle Cycles Before Kick
        try {
            if (plugin.getConfig().contains("idle_cycles_before_kick")) {
                if (plugin.getConfig().isInt("idle_cycles_before_kick")) {
                    this.idleCyclesBeforeKick = plugin.getConfig().getInt("idle_cycles_before_kick");
                }
                
                else {
                    // A wrong type resets to 6, the declared value, while an exception in this
                    // block stores -1. A missing key keeps 6.
                    this.idleCyclesBeforeKick = 6;
                    Logging.error("DomainConfig.init.idleCyclesBeforeKick.001", 
                            "DomainConfig", 
                            "init().idleCyclesBeforeKick", 
                            "idle_cycles_before_kick is not a boolean value");
                }
            }
        }
        
        catch (Exception ex) {
            this.idleCyclesBeforeKick = -1;
            Logging.error("DomainConfig.init.idleCyclesBeforeKick.002", 
                        "DomainConfig", 
                        "init().idleCyclesBeforeKick", 
                        "Unexpected error getting idle_cycles_before_kick. " +
                                ex.getMessage());
        }
    }
    
    /**
     * Returns the field, which setDebugLog keeps equal to Domain.debugLogging. Since that static
     * flag lives in another package, code elsewhere can assign it directly and make the two
     * differ.
     */
    public boolean isDebugLog() {
        return this.debugLog;
    }
    
    /**
     * Updates the instance field and the static Domain.debugLogging in one call, so code reading
     * either flag sees the same value.
     */
    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
        Domain.debugLogging = debugLog;
    }
    
    public boolean isDebugLogToFile() {
        return this.debugLogToFile;
    }
    
    /**
     * Changes only this field; no static flag mirrors it, unlike setDebugLog.
     */
    public void setDebugLogToFile(boolean debugLogToFile) {
        this.debugLogToFile = debugLogToFile;
    }
    
    /**
     * False whenever bypass_log_to_file was missing, mistyped or unreadable, and it cannot be
     * changed after construction.
     */
    public boolean isBypassLogToFile() {
        return this.bypassLogToFile;
    }
    
    public boolean isDisplayBypassSnitch() {
        return this.displayBypassSnitch;
    }
    
    public boolean isRemoveBypassJoinQuit() {
        return this.removeBypassJoinQuit;
    }
    
    public boolean isAllowBlockBuild() {
        return this.allowBlockBuild;
    }
    
    public boolean isPermLimitByBlock() {
        return this.permLimitByBlock;
    }
    
    public int getFlyWarnSeconds() {
        return this.flyWarnSeconds;
    }
    
    /**
     * Still returns the legacy value, which is 30 when pvp_seconds was absent or not an integer.
     */
    public int getPvpSeconds() {
        return this.pvpSeconds;
    }
    
    /**
     * Returns pvp_glow_time, the inherited pvpSeconds value when that key was missing, or 30 after
     * a wrong type or exception.
     */
    public int getPvpGlowTime() {
        return this.pvpGlowTime;
    }
    
    public int getPvpNoTeleportTime() {
        return this.pvpNoTeleportTime;
    }
    
    public boolean isDomainShop() {
        return this.domainShop;
    }
    
    public boolean isExpireBlocks() {
        return this.expireBlocks;
    }
    
    public String getDisplayName() {
        return this.displayName;
    }
    
    public String getDefaultName() {
        return this.defaultName;
    }
    
    public String getDefaultWelcome() {
        return this.defaultWelcome;
    }
    
    public String getDefaultFarewell() {
        return this.defaultFarewell;
    }
    
    /**
     * Returns the single CommandsToBlock created with this object rather than a copy, so every
     * caller works on the same instance. The constructor does not fill it from the config.
     */
    public CommandsToBlock getCommandsToBlock() {
        return this.commandsToBlock;
    }
    
    /**
     * Returns either the max_offline_days integer or 9999. It is never the declared 30, because
     * the constructor assigns this field on every path.
     */
    public int getMaxDays() {
        return this.maxDays;
    }
    
    /**
     * Uses a get prefix, unlike the other boolean getters. It returns false unless
     * allow_self_teleport_to_field holds the boolean true.
     */
    public boolean getAllowSelfTeleportToField() {
        return this.allowSelfFieldTeleport;
    }
    
    /**
     * Reports idleFieldDirectToSpawn, which is loaded from the field_kick_direct_to_spawn key.
     */
    public boolean isFieldKickDirectToSpawn() {
        return this.idleFieldDirectToSpawn;
    }
    
    /**
     * Returns 20 when new_field_kick_cooldown is absent, mistyped or unreadable.
     */
    public int getNewFieldKickCooldown() {
        return this.newFieldKickCooldown;
    }
    
    /**
     * Returns 20 when idle_cycle_seconds is absent, and -1 when it is present but not an integer
     * or reading it threw.
     */
    public int getIdleCycleSeconds() {
        return this.idleCycleSeconds;
    }
    
    /**
     * Returns 6 when idle_cycles_before_kick is absent or mistyped, and -1 if reading it threw.
     */
    public int getIdleCyclesBeforeKick() {
        return this.idleCyclesBeforeKick;
    }
}
