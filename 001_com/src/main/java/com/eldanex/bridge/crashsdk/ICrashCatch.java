/*
 * Declares the contract for a crash-capture component. Callers push identifiers, timing values,
 * version strings, reporting switches and a report domain through setters, read back the
 * component's own version strings, and start it with init(Context). Implementations must also
 * supply every member inherited from IGameLife and IGetNode. The declarations impose no order
 * between the setters and init; any ordering is left to the implementation.
 */
package com.eldanex.bridge.crashsdk;

import android.content.Context;

import com.obrevo.utils.prototol.IGameLife;
import com.eldanex.bridge.IGetNode;

/**
 * Version codes arrive as String rather than int, so callers pass them without converting, and the
 * start and first-screen times are plain long values.
 */
public interface ICrashCatch extends IGameLife, IGetNode {
    /**
     * 设置调试模式
     */
    void setDebugMode(boolean debug);

    /**
     * 设置用户id
     */
    void setUserId(String id);

    /**
     * 设置tenantId
     */
    void setTenantId(String tenantId);

    /**
     * 设置recordId
     */
    void setRecordId(String recordId);

    /**
     * 是否缓存崩溃日志文件
     */
    void setCacheCrashFile(boolean crashFile);

    /**
     * 设置启动游戏时间
     */
    void setStartGameTime(long startGameTime);

    /**
     * 设置首次画面时间
     */
    void setFirstGameScreenTime(long firstGameScreenTime);

    /**
     * 设置外层容器sdk版本号
     */
    void setContainerSdkVerName(String containerSdkVerName);

    /**
     * 设置外层容器sdk版本 - code
     */
    void setContainerSdkVerCode(String containerSdkVerCode);

    /**
     * 设置基座版本
     */
    void setGameSdkBaseVerCode(String baseVerCode);

    /**
     * 设置业务sdk版本 - code
     */
    void setGameSdkVerCode(String sdkVerCode);

    /**
     * 设置业务sdk版本
     */
    void setGameSdkVerName(String sdkVerName);

    /**
     * 设置是否强制开启
     */
    void setForceOpen(boolean forceOpen);

    /**
     * 设置是否上报崩溃
     */
    void setCrashUpload(boolean forceUpload);

    /**
     * 设置崩溃捕捉服务器域名
     */
    void setReportUrlDomain(String reportUrlDomain);

    /**
     * 获取crash sdk版本号
     * @return crash sdk版本号
     */
    String getCrashCatchSDKVersion();
    /**
     * 获取crash sdk的code
     * @return crash sdk的code
     */
    String getCrashCatchSDKVersionCode();

    /**
     * 获取WLCrash的版本信息
     * @return WLCrash的版本信息
     */
    String getWLCrashVersion();

    /**
     * sdk初始化
     */
    void init(Context context);
}
