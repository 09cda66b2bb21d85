package app.net;

import callback.RequestCallback;

/** What BaseTask hands from the worker thread to onPostExecute. */
class TaskResult {

	boolean success;
	RequestCallback callback;
	Exception exception;

}
