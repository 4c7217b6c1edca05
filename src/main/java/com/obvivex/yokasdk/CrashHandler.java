/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it turns the
 * throwable and its causes into a JSON report, posts it on a new thread to the crash-report URL,
 * and waits three seconds. It then either passes the crash to the handler that was installed
 * before init or kills the process. init must run before any crash can be caught here, because it
 * is what saves that earlier handler.
 */
package com.obvivex.yokasdk;

import android.content.Context;
import android.util.Log;

import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.data.ExceptionReport;
import com.obvivex.yokasdk.net.HttpClient;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	private ExceptionReport crashLog = new ExceptionReport();
	private String reportContent;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private CrashHandler() {
		
	}
	public static CrashHandler getInstance() {
		 return instance;
	}
	
	private void sendReport(){
		HttpClient.post(ServerConfig.crashReportUrl,reportContent, new CrashCallback(this));
	
	}
	//handle the exception
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		collectStackTrace(ex);
		sendReport();
		return true;
	}
	
	public void init(Context context){
		this.context=context;
		// Saved before it is replaced, so that uncaughtException can hand over to it; this stays
		// null if no handler was set.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	/**
	 * collect the stack trace
	 * @param ex throwable
	 */
	public void collectStackTrace(Throwable ex) {
		Throwable throwable = ex;
		StringWriter stackTrace = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stackTrace);
		// Walks the cause chain and prints every throwable into one buffer until getCause returns
		// null.
		do {
			throwable.printStackTrace(printWriter);
			throwable = throwable.getCause();
		} while (throwable != null);
		printWriter.close();
		String errorMsg = stackTrace.toString();
		crashLog.setData(errorMsg);
		reportContent=crashLog.toJson();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean reported = handleException(ex);
		//wait 3s before the process ends
		try {
			// The upload runs on its own thread, so this pause gives it time before the process
			// ends.
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			Log.e(TAG, "error : ", e);
		}
		// When a previous handler exists and a report was built, that handler decides how the
		// process ends, and the kill below is skipped.
		if (reported && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
			return;
		}
		

		// Reached when the throwable was null or no earlier handler exists, and the process is
		// killed.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);		
	}

}
