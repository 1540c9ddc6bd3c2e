package work.torp.domain.domainblock.open;

/***
 *  Class interface for domain block actions.
 *  It is removed from domain.getLiveData().openBlocks <uuid of player, IOpenDomainBlock>
 *  after the player completes the operation
 */

public interface IOpenDomainBlock {
    /**
     * Id of the placed DomainBlock this operation acts on, as looked up with
     * DomainBlockManager.get.
     */
    int placedId();
}
