// Stand-in for the payment gateway, the outside billing service that takes the buyer's card payment for
// ticket orders and fee payments (not available here). It takes no payment: every charge answers UNPAID.
// Only a test may make it answer paid, by putting its own Answer into `answer` (done in test code alone).
package gateway;

public final class PaymentGateway {

    /** The gateway's answer to one charge: paid or not, its transaction id and the masked card. */
    public static final class Result {
        public final boolean paid;
        public final String txnid;
        public final String cardnum;

        public Result(boolean paid, String txnid, String cardnum) {
            this.paid = paid;
            this.txnid = txnid;
            this.cardnum = cardnum;
        }
    }

    public interface Answer {
        Result charge(String amount, String purpose, String email);
    }

    /** How the gateway answers; UNPAID unless a test replaces it. */
    public static Answer answer = new Answer() {
        @Override
        public Result charge(String amount, String purpose, String email) {
            return new Result(false, "", "");
        }
    };

    private PaymentGateway() {
    }

    /** Charges the amount (rupees) for the purpose to the buyer with this email. */
    public static Result charge(String amount, String purpose, String email) {
        return answer.charge(amount, purpose, email);
    }
}
