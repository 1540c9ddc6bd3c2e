/*
 * Plain data pairing a flag type with a list of command strings in public fields.
 */
package work.torp.domain.domainblock;

import java.util.List;

import work.torp.domain.flag.Flag;

public class CommandsToBlock {
    public Flag.Type FlagType;
    public List<String> Commands;
}
