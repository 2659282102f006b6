/*
 * Describes one content category loaded from JSON, with equality and hashing by categoryId alone.
 * load maps the lowercased name to a resource id through Utils.bouquetsMap. setVideos builds a
 * bitmask over a given video list, marking each position whose category ids resolve, through
 * DataStore's categoryIdMap, to this category.
 */
package com.soldatec.android.streaming.data;

import com.soldatec.android.streaming.Utils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Category extends AbstractData
{
	public int nameResource;
	public String name;
	public String description;
	public int categoryId;
	public String imageId;
	public String imageUrl;
	public String customDataUrl;
	public String groupName;
	/**
	 * Bit i is set when videos.get(i) belongs to this category; it is only meaningful for the list
	 * passed to setVideos.
	 */
	public BitSet videoBitMask;

	@Override
	public boolean equals(Object other)
	{
		if (other instanceof Category)
			return this.categoryId == ((Category) other).categoryId;
		else
			return super.equals(other);
	}

	@Override
	public int hashCode()
	{
		return categoryId;
	}

	public void load(JSONObject categoryObject) throws JSONException
	{
		String name = categoryObject.getString("name");
		if (name == null)
			name = "";
		this.name = name;
		Map<String, Integer> bouquetMap = Utils.bouquetsMap;
		// nameResource changes only when the lowercased name is found; otherwise it keeps its
		// earlier value.
		if (bouquetMap.containsKey(this.name.toLowerCase()))
			this.nameResource = bouquetMap.get(this.name.toLowerCase());
		this.description = categoryObject.optString("description", "");
		// getInt throws when id is absent, aborting the load.
		this.categoryId = categoryObject.getInt("id");
		this.imageId = categoryObject.optString("imageId", "");
		this.imageUrl = categoryObject.optString("imageUrl", "");
		this.customDataUrl = categoryObject.optString("customDataUrl", "");
		this.groupName = categoryObject.optString("groupName", "");
	}

	public void setVideos(ArrayList<Video> videos)
	{
		BitSet videoBitMask = new BitSet(videos.size());
		for (int i = 0; i < videos.size(); i++)
		{
			Video v = videos.get(i);
			if (v == null)
				continue;
			ArrayList<Category> categories = new ArrayList<>();
			// Iterates over a copy of the video's category ids.
			ArrayList<Integer> ids = new ArrayList<>(v.categories);
			for (int id : ids)
			{
				DataStore inst = DataStore.getInst();
				Category cat;
				// The shared map is read under categoryIdMapMutex.
				synchronized (inst.categoryIdMapMutex)
				{
					cat = (Category) inst.categoryIdMap.get(id);
				}
				// Ids with no known category are ignored.
				if (cat == null)
					continue;
				categories.add(cat);
			}
			// contains relies on equals, so a categoryId match suffices. A video at index 3 with
			// ids [7, 9] sets bit 3 when this id is 9.
			if (categories.contains(this))
				videoBitMask.set(i);
		}

		this.videoBitMask = videoBitMask;
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject result = new JSONObject();

		try
		{
			result.put("name", name);
			result.put("description", description);
			result.put("id", categoryId);
			result.put("imageId", imageId);
			result.put("imageUrl", imageUrl);
			result.put("customDataUrl", customDataUrl);
			result.put("groupName", groupName);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
