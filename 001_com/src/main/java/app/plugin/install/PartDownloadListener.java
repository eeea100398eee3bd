/*
 * A download listener that inherits the parent's lifecycle logging but logs progress only while
 * the fraction sits inside one of three bands.
 */
package app.plugin.install;

import android.graphics.PointF;

import com.obrevo.file_downloader.Progress;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import app.util.text.TextLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载状态监听，只在指定进度区间（10%-20%、40%-50%、70%-80%）内输出进度日志
 */
public class PartDownloadListener extends ProgressDownloadListener{

    public List<PointF> points= new ArrayList<>();
    public PartDownloadListener(Object tag){
        super(tag);
        // Replaces the tag set by the parent's field initializer, so the inherited lifecycle logs
        // from this instance also use this tag.
        logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PartLogDownload");
        points.add(new PointF(0.1f, 0.2f));
        points.add(new PointF(0.4f, 0.5f));
        points.add(new PointF(0.7f, 0.8f));
    }

    @Override
    public void onProgress(Progress progress) {
        //只在指定区间内输出日志，降低日志频率
        float pro = progress.fraction;
        for (PointF point: points) {
            // Both bounds are inclusive: a fraction of 0.15, or exactly 0.2, logs, while 0.3 does
            // not. If bands added to the public list overlap, the same progress is logged once per
            // matching band.
            if (pro>=point.x&&pro<=point.y){
                WLLog.v(logTag,TextLogUtils.builderOf("download progress:").append(progress.toString()).toString());
            }
        }

    }
}
