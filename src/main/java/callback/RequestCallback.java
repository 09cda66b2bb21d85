package callback;

/** What a task calls on the UI thread when its request has ended. */
public interface RequestCallback {

	void onSuccess();

	void onFailure();

}
