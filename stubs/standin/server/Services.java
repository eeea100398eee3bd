/* Stand-in server: the list of the project's servers it plays (see StandInServer). One line a service. */
package standin.server;

import java.util.ArrayList;
import java.util.List;

final class Services {
    private Services() {
    }

    static List<StandInServer.Service> all() {
        List<StandInServer.Service> all = new ArrayList<>();
        return all;
    }
}
