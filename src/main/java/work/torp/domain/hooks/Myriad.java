/*
 * Queries the Myriad clans plugin's API, fetching the hooked plugin from the shared Dependencies
 * on each call. If the plugin was never hooked or the API reports failure, each method returns a
 * default (false or an empty string). API failures are logged at debug level.
 */
package work.torp.domain.hooks;

import java.util.UUID;

import work.torp.domain.Domain;
import work.torp.domain.helper.Logging;
import work.torp.myriad.api.response.BooleanResponse;
import work.torp.myriad.api.response.StringResponse;

public class Myriad {
    
    public static boolean validClan(String clan) {
        work.torp.myriad.Myriad mc = Domain.getInstance().getDependencies().getMyriadClans();
        if (mc != null) {
            BooleanResponse apiRet = mc.getAPI().doesClanExist(clan);
            if (apiRet.isSuccess()) {
                return apiRet.isValue();
            } else {
                Logging.debug("Myriad", "validClan("+clan+")", apiRet.getDetails());
                return false;
            }
        } else {
            return false;
        }
    }
    
    public static String playerClanTag(UUID uuid) {
        work.torp.myriad.Myriad mc = Domain.getInstance().getDependencies().getMyriadClans();
        if (mc != null) {
            StringResponse apiRet = mc.getAPI().getPlayersClanTag(uuid);
            if (apiRet.isSuccess()) {
                return apiRet.getReturnMessage();
            } else {
                Logging.debug("Myriad", "playerClanTag("+uuid+")", apiRet.getDetails());
            }
        }
        // Reached both when the plugin is absent and after a logged API failure, so callers get
        // the same empty string either way.
        return "";
    }
}
