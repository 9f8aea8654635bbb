/*
 * Parses a JSON object whose keys are brands and whose values are arrays of objects that carry a
 * "model" field. It answers the brand list and each brand's model list from that parsed object,
 * which only the constructor sets.
 */
package com.cyleza.dd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileMatch
{
	/**
	 * Null or empty input throws NullPointerException. Text that fails to parse throws
	 * IllegalArgumentException.
	 */
	public MobileMatch(String jsonStr) throws NullPointerException
	{
		// Prints the raw input before it is checked, so a null argument prints "null" and then
		// throws.
		System.out.println(jsonStr);
		if(jsonStr != null && jsonStr.length() != 0)
		{
			try
			{
				jmobile = new JSONObject(jsonStr);
			}
			catch (JSONException e)
			{
				throw new IllegalArgumentException(e);
			}
		}
		else
		{
			throw new NullPointerException();
		}
	}
	
	public String[] getMobileBrand()
	{
		Iterator<String> itr = jmobile.keys();
		// Returns null when the object has no keys; otherwise it returns every top-level key in
		// iterator order.
		String[] ss = null;
		if(itr.hasNext())
		{
			String name;
			ArrayList<String> list = new ArrayList<String>();
			try
			{
				// The loop normally ends when next() throws NoSuchElementException; the null test
				// ends it early only on a null key.
				while( null != (name = itr.next()))
				{
					list.add(name);
				}
			}
			catch (NoSuchElementException e3)
			{
			}
			ss = new String[list.size()];
			list.toArray(ss);
		}
		return ss;
	}
	
	public String[] getMobileModel(String brand)
	{
		JSONArray obj = null;
		String[] ss= null;
		try
		{
			// A missing brand, or a value that is not an array, throws JSONException, which is
			// caught so the method returns null.
			obj = jmobile.getJSONArray(brand);
			int leno = obj.length();
			ArrayList<String> list = new ArrayList<String>();
			
			for(int i = 0 ; i < leno; i ++)
			{
				// For {"A":[{"model":"X1"},{"model":"X2"}]} and brand "A" the result is
				// ["X1","X2"]. A missing "model" makes the whole result null, while a non-object
				// element or a non-string model throws an uncaught ClassCastException.
				String modelname = (String) ((JSONObject) obj.get(i)).get("model");
				list.add(modelname);
			}
			ss = new String[list.size()];
			list.toArray(ss);
		}
		catch (JSONException e2)
		{
		}
		return ss;
	}
	

	/**
	 * Package-private; set only by the constructor, which throws rather than leave it null.
	 */
	JSONObject jmobile = null;
}
