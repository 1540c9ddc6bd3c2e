/*
 * Pairs a placed field's id with one command string and two booleans telling whether it runs when
 * a player enters the field, leaves it, or both. All values are set once by the constructor and
 * only read back afterwards.
 */
package work.torp.domain.domainblock;

public class FieldCommand {

    private int placedID;
    private boolean onEnter;
    private boolean onLeave;
    private String command;

    public FieldCommand(int placedID, boolean onEnter, boolean onLeave, String command) {
        this.placedID = placedID;
        this.onEnter = onEnter;
        this.onLeave = onLeave;
        this.command = command;
    }

    public int getPlacedID() {
        return this.placedID;
    }

    public boolean getOnEnter() {
        return this.onEnter;
    }

    public boolean getOnLeave() {
        return this.onLeave;
    }

    public String getCommand() {
        return this.command;
    }
}
