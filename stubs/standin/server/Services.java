/* Stand-in server: the list of the project's servers it plays (see StandInServer). One line a service. */
package standin.server;

import java.util.ArrayList;
import java.util.List;

final class Services {
    private Services() {
    }

    static List<StandInServer.Service> all() {
        List<StandInServer.Service> all = new ArrayList<>();
        // cloud SDK: config, white list, report, plugin update (issues 3, 4)
        all.add(new PluginUpdateService());
        all.add(new SdkConfigService());
        all.add(new ReportService());
        all.add(new GamePlatformService());


        // evdavan account server (issues 5, 6)
        all.add(new EvdavanAccountService());
        all.add(new EvdavanSocialService(all));
        all.add(new EvdavanForumService(all));


        // OneSDK, fatigue, crash switch, cancellation (issue 7)
        all.add(new OneSDKService());
        all.add(new CrashSwitchService());
        all.add(new FunctionService());


        // web activity pages, network SDK, analytics (issue 8)
        all.add(new ActivityService());
        all.add(new AnalyticsService());


        // client backend (issues 9-11)
        all.add(new ClientService());
        all.add(new OfficialSiteService());


        return all;
    }
}
