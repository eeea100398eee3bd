/* Stand-in server: the list of the project's servers it plays (see StandInServer). One line a service. */
package standin.server;

import java.util.ArrayList;
import java.util.List;

final class Services {
    private Services() {
    }

    static List<StandInServer.Service> all() {
        List<StandInServer.Service> all = new ArrayList<>();
        // cloud SDK: config, white list, report, plugin update
        all.add(new PluginUpdateService());
        all.add(new SdkConfigService());
        all.add(new ReportService());
        all.add(new GamePlatformService());


        // evdavan account server
        all.add(new EvdavanAccountService());
        all.add(new EvdavanSocialService(all));
        all.add(new EvdavanForumService(all));


        // OneSDK, fatigue, crash switch, cancellation
        all.add(new OneSDKService());
        all.add(new CrashSwitchService());
        all.add(new FunctionService());


        // web activity pages, network SDK, analytics
        all.add(new ActivityService());
        all.add(new AnalyticsService());


        // client backend
        all.add(new ClientService());
        all.add(new OfficialSiteService());


        return all;
    }
}
