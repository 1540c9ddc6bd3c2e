/*
 * Offers a static loadAll entry point for vouchers, whose body is empty.
 */
package work.torp.domain.domainblock.vouchers;

public class VoucherManager {


    public static void loadAll() {
    }

}
