package work.torp.domain.api;

import work.torp.domain.Domain;

public class MiscFunctions {

    /**
     * The current plugin name and version
     *
     * @return String name and version of plugin
     */
    public String getVersion() {
        // Format is "<display name> - <version>".
        return Domain.getInstance().getDomainConfig().getDisplayName() + " - " + Domain.getInstance().getDescription().getVersion();
    }

}
