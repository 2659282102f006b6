/*
 * Describes a group of categories loaded from JSON, with equality and hashing by groupId. load
 * reads the required id and type and the optional categories array. It stamps each category with
 * this group's name and inserts it so the list stays ordered by name, ignoring case. toJson writes
 * the fields and categories back in that order.
 */
package com.soldatec.android.streaming.data;

import java.util.ArrayList;
import java.util.BitSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryGroup extends AbstractData
{
	public String name;
	public String description;
	public int groupId;
	public int type;
	/**
	 * Kept in case-insensitive name order by load.
	 */
	public final ArrayList<Category> categories = new ArrayList<>();

	public CategoryGroup()
	{
		this.name = "";
		this.groupId = -1;
		this.type = -1;
		this.description = "";
	}

	static
	{
		CategoryGroup categoryGroup = new CategoryGroup();
		categoryGroup.name = "Selected";
	}

	@Override
	public boolean equals(Object other)
	{
		if (other instanceof CategoryGroup)
			return this.groupId == ((CategoryGroup) other).groupId;
		else
			return super.equals(other);
	}

	@Override
	public int hashCode()
	{
		return groupId;
	}

	public void load(JSONObject categoryGroup) throws JSONException
	{
		String name = categoryGroup.getString("name");
		if (name == null)
			name = "";
		this.name = name;
		this.description = categoryGroup.optString("description", "");
		// getInt throws when id or type is absent.
		this.groupId = categoryGroup.getInt("id");
		this.type = categoryGroup.getInt("type");
		JSONArray categoryList = categoryGroup.optJSONArray("categories");
		if (categoryList != null)
		{
			for (int i = 0; i < categoryList.length(); i++)
			{
				try
				{
					Category category = new Category();
					// Prepared before load: nameResource -1 means no resource unless the name
					// matches, and the bitmask starts empty.
					category.name = "";
					category.nameResource = -1;
					category.videoBitMask = new BitSet(0);
					JSONObject jsonObject = categoryList.getJSONObject(i);
					if (jsonObject == null)
						continue;
					category.load(jsonObject);
					// Overrides any groupName read from the category JSON.
					category.groupName = this.name;
					// keep categories sorted by name
					int insertAt = 0;
					boolean insert = false;
					// Finds the first existing category whose name sorts after the new one, and
					// inserts before it. Equal names go after existing ones. For example, "Kids"
					// added to [Drama, News] lands at index 1.
					for (; insertAt < this.categories.size(); insertAt++)
					{
						if (this.categories.get(insertAt) == null)
							continue;
						if (this.categories.get(insertAt).name.compareToIgnoreCase(category.name) > 0)
						{
							insert = true;
							break;
						}
					}
					if (insert)
						this.categories.add(insertAt, category);
					else
						this.categories.add(category);
				}
				catch (Exception e)
				{
					// A malformed entry is printed and skipped, and the remaining entries still
					// load.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject result = new JSONObject();

		try
		{
			result.put("name", name);
			result.put("description", description);
			result.put("id", groupId);
			result.put("type", type);

			JSONArray categories = new JSONArray();

			for (Category g : this.categories)
				categories.put(g.toJson());

			result.put("categories", categories);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
