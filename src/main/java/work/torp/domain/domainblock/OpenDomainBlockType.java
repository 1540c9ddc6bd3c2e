/*
 * Lists the kinds of edit an open domain block session can be for.
 */
package work.torp.domain.domainblock;

public enum OpenDomainBlockType {
	ALLOW_PLAYER,
	COMMANDS,
	COMMAND_ENTER,
	COMMAND_LEAVE,
	ADD_FLAG,
	FAREWELL,
	NAME,
	OWNER,
	TAKE,
	WELCOME
}
