/*
 * Update-check endpoint and query parameters built by an UpdateInfoProvider.
 */
package aplugin.core.update;

import java.util.Map;

public class CheckUpdateInfo
{
    public String url;

    public Map<String, String> params;
}
