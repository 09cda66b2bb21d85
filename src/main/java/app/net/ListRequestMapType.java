package app.net;

import java.util.HashMap;

import app.json.BaseAsyncTask;

// Type token for parsing the response into a HashMap.
class ListRequestMapType extends BaseAsyncTask<HashMap<String,Object>>
{
	/**
	 * Keeps the creating task; nothing in this class reads it.
	 */
	final ListRequestTask task;
	
	ListRequestMapType(ListRequestTask task)
	{
		this.task = task;
	}
}
