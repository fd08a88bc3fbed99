/*
 * Builds a user agent string from "name/version" tokens. The tokens from the constructor's set are
 * joined once into productList. getUserAgent appends the registry's current entries when there are
 * any.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class UserAgentValue implements UserAgentSource {
    public final String productList;
    public final ListenerRegistry fetchResult;

    public UserAgentValue(Set<Listener> set, ListenerRegistry userAgentListener) {
        this.productList = joinEntries(set);
        this.fetchResult = userAgentListener;
    }

    // Joins the entries as "name/version" tokens separated by spaces.
    public static String joinEntries(Set<Listener> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<Listener> it = set.iterator();
        while (it.hasNext()) {
            Listener entry = it.next();
            sb.append(entry.getName());
            sb.append('/');
            sb.append(entry.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        Set<Listener> entries;
        // unmodifiableSet wraps the registry's set rather than copying it, so the later isEmpty
        // check and iteration see the live set.
        synchronized (this.fetchResult.entries) {
            entries = Collections.unmodifiableSet(this.fetchResult.entries);
        }
        // With no registry entries, only productList is returned. Otherwise, for productList
        // "core/1" and entry ext/2, the result is "core/1 ext/2".
        if (entries.isEmpty()) {
            return this.productList;
        }
        Set<Listener> currentEntries;
        synchronized (this.fetchResult.entries) {
            currentEntries = Collections.unmodifiableSet(this.fetchResult.entries);
        }
        return this.productList + ' ' + joinEntries(currentEntries);
    }
}
