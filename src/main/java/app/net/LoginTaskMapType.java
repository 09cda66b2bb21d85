package app.net;

import java.util.HashMap;

import app.json.BaseAsyncTask;

// Type token for parsing the response into a HashMap.
class LoginTaskMapType extends BaseAsyncTask<HashMap<String,Object>>
{
	/**
	 * Keeps the creating task; nothing in this class reads it.
	 */
	final LoginTask task;
	LoginTaskMapType(LoginTask task)
	{
		this.task = task;
	}
}
