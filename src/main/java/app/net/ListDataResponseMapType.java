package app.net;

import java.util.HashMap;

import app.json.BaseAsyncTask;

// Type token for parsing the response into a HashMap.
class ListDataResponseMapType extends BaseAsyncTask<HashMap<String,Object>>
{
	/**
	 * Keeps the creating task; nothing in this class reads it.
	 */
	final ListDataResponse task;
	
	ListDataResponseMapType(ListDataResponse task)
	{
		this.task = task;
	}
}
