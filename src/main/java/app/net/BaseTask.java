/*
 * A base for data loads that run on Android's AsyncTask. onPreExecute shows a progress indicator,
 * doInBackground calls the subclass's fetch through runTask, and onPostExecute passes the
 * TaskResult to handleResult. handleResult takes the indicator down and calls notifySuccess or
 * notifyFailure with the RequestCallback. That callback is given as the first execute argument and
 * travels inside the TaskResult. The indicator is a view inflated into a supplied container or,
 * with no container and a non-empty message, a CustomProgressDialog. fetch returns nothing, so
 * subclasses pass its results to their hooks through their own fields.
 */
package app.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.dialog.CustomProgressDialog;
import callback.RequestCallback;
import com.belrerel.store238.R;

@SuppressLint("InflateParams")
public abstract class BaseTask extends AsyncTask {

	public static final byte UNSET_CODE = -1;
	protected static final String EMPTY_TEXT = null;

	protected Context context = null;
	private String message = null;
	private ViewGroup container = null;
	private View progressView = null;
	CustomProgressDialog progressDialog = null;

	/**
	 * The container constructor sets this to false, and handleResult sets it back to true once it
	 * takes down a progress indicator.
	 */
	public  boolean idle = true;

	public BaseTask(String msg, Context context) {

		this.message = msg;
		this.context = context;

	}

	public BaseTask(String msg, Context context, ViewGroup container) {

		this.message = msg;
		this.context = context;
		this.container = container;

		if (!idle) {
			cancel(true);
		}
		idle = false;

	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must receive a RequestCallback as its first argument, because this cast and
		// index accept nothing else.
		return runTask((RequestCallback) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		// AsyncTask calls this on the main thread, so the hooks reached through handleResult may
		// touch views and shared UI lists.
		handleResult((TaskResult) result);
	}

	@Override
	protected void onPreExecute() {

		if (container != null) {
			progressView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.customprogressdialog, null);

			if (message != null) {
				((TextView) (progressView.findViewById(R.id.id_tv_loadingmsg)))
						.setText(message);
			}

			LinearLayout layout = (LinearLayout) progressView
					.findViewById(R.id.progress_lay);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Centres the loading block inside a RelativeLayout parent and sizes it to its
			// content.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			layout.setLayoutParams(lp);

			container.addView(layout);

		} else {

			// With no container and a null or empty message no indicator is shown; handleResult
			// tests the same condition, so it dismisses a dialog only when one was created.
			if (message == null || message.length() == 0) {
				// do nothing
			} else {
				progressDialog = CustomProgressDialog.show(context);
				progressDialog.setMessage(message).show();
			}
		}

		// Runs after the indicator is set up and before doInBackground; the list tasks here leave
		// it empty.
		this.onPrepared();
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when no ConnectivityManager
	 * can be obtained or none is connected.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			// Falls back to the application context when the given context returns no service.
			cm = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (cm == null) {
			return false;
		} else {

			NetworkInfo[] results = cm.getAllNetworkInfo();

			if (results != null) {
				for (NetworkInfo ni : results) {
					if (ni.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * The callback is recorded on both paths so that notifyFailure receives it too; a failure also
	 * keeps the exception in the result.
	 */
	protected TaskResult runTask(RequestCallback... callbacks) {
		TaskResult result = new TaskResult();
		try {
			fetch();
			result.success = true;
			result.callback = callbacks[0];

		} catch (Exception e) {
			result.success = false;

			e.printStackTrace();
			result.exception = e;
			result.callback = callbacks[0];
		}

		return result;
	}

	public abstract void fetch() throws Exception; // if this method fails
													// (throws
	// an Exception), it will
	// call notifyFailure
	// callback.

	public abstract void onPrepared();

	public abstract void notifySuccess(RequestCallback callback);

	public abstract void notifyFailure(RequestCallback callback);

	protected void handleResult(TaskResult result) {
		try {
			if (result.success) { // if execution of fetch() method goes ok

				// The progress view exists only when a container was given, so this branch undoes
				// what onPreExecute added.
				if (container != null) {
					progressView.setVisibility(View.GONE);
					container.removeView(progressView);
					idle = true;
				} else if (message != null && message.length() != 0) {
					progressDialog.dismiss();

					idle = true;
				}

				// The indicator is taken down first, so the success hook runs with the loading UI
				// already gone.
				notifySuccess(result.callback);

			} else {

				if (container != null) {
					progressView.setVisibility(View.GONE);
					container.removeView(progressView);
					idle = true;
				} else if (message != null && message.length() != 0) {

					progressDialog.dismiss();
					idle = true;
				}

				notifyFailure(result.callback);
			}

		} catch (Exception e) {

			// Exceptions from the hooks or their callbacks are printed and swallowed, so
			// onPostExecute never throws.
			e.printStackTrace();
		}
	}

}
