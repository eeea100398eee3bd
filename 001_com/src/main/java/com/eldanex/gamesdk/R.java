package com.eldanex.gamesdk;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int mock_ali_logic_runnable = 2130968581;

        private bool() {
        }
    }

    public static final class string {
        public static final int agile_plugin_host_resource = 2131689669;
        public static final int app_name = 2131689671;
        public static final int wl_plugin_available_space_not_enough = 2131690593;
        public static final int wl_plugin_basever_not_compare_with_cache = 2131690594;
        public static final int wl_plugin_basever_not_compare_with_remote = 2131690595;
        public static final int wl_plugin_create_download_plugin_cache_dir = 2131690596;
        public static final int wl_plugin_first_install_has_error = 2131690597;
        public static final int wl_plugin_install_fail = 2131690598;
        public static final int wl_plugin_install_ing = 2131690599;
        public static final int wl_plugin_network_error = 2131690600;
        public static final int wl_plugin_not_call_init = 2131690601;
        public static final int wl_plugin_patch_remote_url_is_null = 2131690602;
        public static final int wl_plugin_patch_update_basever_not_compare = 2131690603;
        public static final int wl_plugin_patch_update_get_version_failed = 2131690604;
        public static final int wl_plugin_patch_update_skip = 2131690605;
        public static final int wl_plugin_request_api_failed = 2131690606;
        public static final int wl_plugin_try_to_whole_update = 2131690607;
        public static final int wl_plugin_update_create_cache_dir_failed = 2131690608;
        public static final int wl_plugin_update_not_compare_list = 2131690609;
        public static final int wl_plugin_whole_remote_url_is_null = 2131690610;
        public static final int wl_plugin_whole_update_get_version_failed = 2131690611;
        public static final int wl_plugin_whole_update_skip = 2131690612;
        public static final int wl_plugin_whole_update_skip2 = 2131690613;
        public static final int wlplugin_access_oldpluginfile_fail = 2131690614;
        public static final int wlplugin_access_patchfile_fail = 2131690615;
        public static final int wlplugin_available_space_not_enough = 2131690616;
        public static final int wlplugin_is_not_wlcg_plugin = 2131690617;
        public static final int wlplugin_md5_not_match = 2131690618;
        public static final int wlplugin_patchfile_md5_nor_match = 2131690619;
        public static final int wlplugin_plugin_name_not_match = 2131690620;
        public static final int wlplugin_plugin_version_not_match = 2131690621;
        public static final int wlplugin_plugin_version_not_match2 = 2131690622;
        public static final int wlplugin_pluginfile_not_accessable = 2131690623;
        public static final int wlplugin_prepare_plugin_fail = 2131690624;
        public static final int wlplugin_set_plugin_version_fail = 2131690625;
        public static final int wlplugin_update_type_not_conformance = 2131690626;
        public static final int wlplugin_version_is_null = 2131690627;

        private string() {
        }
    }
}
