package a.a.a.a;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Adds and removes the SDK's fragments through the platform's fragment manager.
 */
public class KC_h {

    final FragmentManager manager;

    public KC_h(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Begins a transaction. Nothing changes until its a() commits it.
     */
    public Transaction a() {
        return new Transaction(this.manager.beginTransaction());
    }

    public static final class Transaction {

        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /**
         * Adds the fragment to the view with the given container id.
         */
        public Transaction a(int containerId, KC_e fragment) {
            this.transaction.add(containerId, fragment);
            return this;
        }

        public Transaction b(KC_e fragment) {
            this.transaction.remove(fragment);
            return this;
        }

        public int a() {
            return this.transaction.commit();
        }
    }
}
