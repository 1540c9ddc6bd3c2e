/*
 * Asks the Myriad clans dependency's API whether a clan exists, answering false when that
 * dependency is absent, null or its call fails.
 */
package work.torp.domain.util.functions;

import work.torp.myriad.Myriad;
import work.torp.myriad.api.response.BooleanResponse;

public class ClanFunctions {
    public static boolean isValidClan(String clan) {
        boolean ret = false;
        if(work.torp.domain.Domain.instance().getDependencies().hasMyriadClans()) {
            Myriad mc = work.torp.domain.Domain.instance().getDependencies().getMyriadClans();
            // A null instance yields false even though the dependency is reported present.
            if(mc == null) {
                return ret;
            }
            BooleanResponse apiRet = mc.getAPI().doesClanExist(clan);
            if(apiRet.isSuccess()) {
                return apiRet.isValue();
            } else {
                // Failures are logged and reported as false, so callers cannot tell errors from
                // unknown clans.
                work.torp.domain.helper.Logging.log("isValidClan(" + clan + ")", apiRet.getDetails());
                return false;
            }

        }

        return ret;
    }
}
