/*
 * Wraps one FragmentTransaction begun at construction; operations are queued on it, and commit
 * applies the stored transition before committing, so transition may be set at any point before
 * commit.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** A fragment transaction; transition is applied at commit. */
public class TransactionRecord {
    public final FragmentTransaction transaction;
    public int transition;

    public TransactionRecord(FragmentManager fragmentManager) {
        transaction = fragmentManager.beginTransaction();
    }

    /** op is the transaction op code: 1 adds, 2 replaces. */
    public void addOperation(int containerViewId, Fragment fragment, String tag, int op) {
        // Any op other than 1 or 2 throws IllegalArgumentException, and nothing is queued for it.
        if (op == 1) {
            transaction.add(containerViewId, fragment, tag);
        } else if (op == 2) {
            transaction.replace(containerViewId, fragment, tag);
        } else {
            throw new IllegalArgumentException("Unknown op " + op);
        }
    }

    public void addToBackStack(String name) {
        transaction.addToBackStack(name);
    }

    public void remove(Fragment fragment) {
        transaction.remove(fragment);
    }

    public int commit() {
        transaction.setTransition(transition);
        // Returns the back stack entry id when addToBackStack was called, and a negative number
        // otherwise.
        return transaction.commit();
    }
}
