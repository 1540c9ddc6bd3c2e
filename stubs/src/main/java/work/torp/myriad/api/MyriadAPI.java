// Stand-in: the clan API object of the Myriad plug-in (clan tag -> members); not the real library.
package work.torp.myriad.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import work.torp.myriad.api.response.BooleanResponse;
import work.torp.myriad.api.response.StringResponse;

public class MyriadAPI {
    private final Map<String, Set<UUID>> clans = new LinkedHashMap<>();

    /** Stand-in: creates or replaces a clan; a player belongs to at most one clan, so members leave any other. */
    public void setClan(String tag, Collection<UUID> members) {
        for (Set<UUID> others : clans.values()) {
            others.removeAll(members);
        }
        clans.put(tag, new LinkedHashSet<>(members));
    }

    public Map<String, Set<UUID>> getClans() {
        return clans;
    }

    public BooleanResponse doesClanExist(String tag) {
        if (tag == null || tag.isEmpty()) {
            return new BooleanResponse(false, false, "No clan tag given");
        }
        boolean exists = clans.keySet().stream().anyMatch(t -> t.equalsIgnoreCase(tag));
        return new BooleanResponse(true, exists, exists ? "Clan " + tag + " exists" : "Clan " + tag + " does not exist");
    }

    public StringResponse getPlayersClanTag(UUID player) {
        for (Map.Entry<String, Set<UUID>> e : clans.entrySet()) {
            if (e.getValue().contains(player)) {
                return new StringResponse(true, e.getKey(), "");
            }
        }
        return new StringResponse(false, "", "Player " + player + " is not in a clan");
    }
}
