/*
 * Base class for named, prioritised tasks. Subclasses put their work in runImpl, and run wraps it
 * with start and end log lines and catches any Exception so it does not propagate to the executing
 * thread. compareTo puts higher priority first. equals and hashCode depend only on taskName, so
 * two tasks with the same name are equal regardless of priority.
 */
package com.obrevo.utils;

import android.os.Build;
import android.text.TextUtils;

import com.obrevo.utils.log.WLLog;

import java.util.Objects;

import app.util.text.TextLogUtils;

public abstract class WLCGTaskRunnable implements Runnable, Comparable<WLCGTaskRunnable> {

	public static final int PRIORITY_DEFAULT = 10;

	public static final int PRIORITY_HIGH = 20;

	public static final int PRIORITY_MAX = 30;

	public static final int PRIORITY_SLOW = -10;

	public static final int PRIORITY_SLOW_MORE = -20;

	public static final int PRIORITY_UPDATE_PLUGIN = -100;

	public static final int PRIORITY_LOW = 0;
	public static final String TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("TaskRunnable");

	public String taskName;

	public int priority = PRIORITY_LOW;

	public WLCGTaskRunnable(String taskName) {
		this(taskName, PRIORITY_LOW);
	}

	public WLCGTaskRunnable(String taskName, int priority) {
		this.taskName = taskName;
		this.priority = priority;
	}

	@Override
	public int compareTo(WLCGTaskRunnable o) {
		if (null != o) {
			// Reversed subtraction gives descending priority: PRIORITY_HIGH (20) against
			// PRIORITY_DEFAULT (10) gives 10 - 20 = -10, so the high task sorts first in ascending
			// order.
			return o.priority - priority;
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WLCGTaskRunnable)) {
			return false;
		}
		WLCGTaskRunnable that = (WLCGTaskRunnable) o;
		return TextUtils.equals(taskName, that.taskName);
	}

	public String getTaskName() {
		return this.taskName == null ? "" : this.taskName;
	}

	@Override
	public int hashCode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return Objects.hash(this.taskName);
		}
		return taskName.hashCode();
	}

	@Override
	public void run() {
		WLLog.d(TAG, TextLogUtils.builderOf("start run [").append(this.taskName).append("] " + this.priority).toString());
		try {
			runImpl();
		} catch (Exception e) {
			WLLog.e(TAG, TextLogUtils.builderOf("run[").append(this.taskName).append("] ").toString(), e);
		}
		WLLog.d(TAG, TextLogUtils.builderOf("end run [").append(this.taskName).append("]").toString());
	}

	public abstract void runImpl();

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
}
