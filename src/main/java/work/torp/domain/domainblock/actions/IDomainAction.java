package work.torp.domain.domainblock.actions;

/**
 * Common interface for domain actions
  */
public interface IDomainAction {

}
