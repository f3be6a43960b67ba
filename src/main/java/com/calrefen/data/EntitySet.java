/*
 * Holds a list of entities together with paging values, and reads and writes itself as JSON. When
 * its model has type "tree" and names the id, parent-id and child-node attributes, add also files
 * each Map entity into a tree. entityMap finds entities by id, and treeList holds the nodes that
 * have no known parent yet. Both are built only through add, so they match the flat list only when
 * every element arrives through it. toJson writes the flat list, wrapped in an object with the
 * paging values when those are set.
 */
package com.calrefen.data;

import com.calrefen.javascript.Javascript;
import com.calrefen.javascript.Json;
import com.calrefen.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表示一个实体集。
 * @param <T> 实体集中的实体类型。
 */
public class EntitySet<T> extends ArrayList<T> implements Json.Serializable
{
	private static final long serialVersionUID = 3698548715776598069L;
	private Model model;
	private long count; 
	private long totalCount; 
	private int offset; 
	private int limit; 
	/**
	 * Top-level nodes of the tree built by add; each holds its descendants in its child-node list.
	 */
	private ArrayList<T> treeList; 
	/**
	 * Every tree entity added so far, keyed by its id value, in insertion order.
	 */
	private LinkedHashMap<Object, Map<Object, Object>> entityMap; 
	
	public EntitySet()
	{
		
	}

	public EntitySet(Model model)
	{
		this.model = model;
	}
	
	public EntitySet(int offset, int limit)
	{
		this.offset = offset;
		this.limit = limit;
	}
	
	public EntitySet(int offset, int limit, Model model)
	{
		this.offset = offset;
		this.limit = limit;
		this.model = model;
	}
	
	public long getCount() 
	{
		return count;
	}
	
	public void setCount(long count) 
	{
		this.count = count;
	}
	
	public long getTotalCount() 
	{
		return totalCount;
	}
	
	public void setTotalCount(long totalCount) 
	{
		this.totalCount = totalCount;
	}
	
	public int getOffset() 
	{
		return offset;
	}
	
	public void setOffset(int offset) 
	{
		this.offset = offset;
	}
	
	public int getLimit() 
	{
		return limit;
	}
	
	public void setLimit(int limit) 
	{
		this.limit = limit;
	}
	
    /**
     * 向实体集中追加一个实体对象，该方法会根据实体集的类型自动添加与实体的父子关系。
     * @param element 追加的实体对象。
     * @return 如果追加实体对象成功则返回true，否则返回false。
     */
    @Override
    public boolean add(final T element) 
    {
    	// A null element is rejected and not stored.
    	if(element == null)
    		return false;
        // The element is stored in the flat list before any tree handling, so it stays there even
        // when a later branch returns false.
        super.add(element);
        if(model != null && "tree".equalsIgnoreCase(model.getType()) && element instanceof Map)
        {
    		String treeParentId = model.getAttributes().get("treeParentId");
    		String treeId = model.getAttributes().get("treeId");
    		String treeChildNode = model.getAttributes().get("treeChildNode");
    		String treeRootId = model.getAttributes().get("treeRootId");
    		// The id, parent-id and child-node attribute names are required for tree building;
    		// treeRootId is optional and only marks a parent value that counts as the root.
    		if(StringUtils.isNullOrEmpty(treeParentId) || StringUtils.isNullOrEmpty(treeId) || StringUtils.isNullOrEmpty(treeChildNode))
    			return true;
            if(entityMap == null)
            	entityMap = new LinkedHashMap<Object, Map<Object, Object>>();
            if(treeList == null)
                treeList = new ArrayList<T>();
    		@SuppressWarnings("unchecked")
			Map<Object, Object> mapElement = (Map<Object, Object>)element;
            Object idValue = mapElement.get(treeId);
            // An entity without an id value returns false and takes no part in the tree.
            if(idValue == null)
            	return false;
            entityMap.put(idValue, mapElement);
            Object parentValue = mapElement.get(treeParentId); 
            List<Object> childNode = null;
            // A missing child list is created; an existing non-List value leaves childNode null,
            // and adoption below is skipped.
            if(!mapElement.containsKey(treeChildNode))
            {
            	childNode = new ArrayList<Object>();
            	mapElement.put(treeChildNode, childNode);
            }
            else
            {
            	Object childObject = mapElement.get(treeChildNode);
            	if(childObject instanceof List)
            		childNode = (List<Object>)childObject;
            }
            if(childNode != null)
            {
            	// Children added before their parent sit in treeList; those whose parent id equals
            	// this id are moved into this entity's child list. Example: adding id 2 with
            	// parent 1 first makes 2 top-level, and adding id 1 later moves 2 under 1.
            	List<T> removeList = new ArrayList<T>();
                for(T node: treeList)
                {
                    Map<?, ?> tempMap = (Map<?, ?>)node;
                    Object tempValue = tempMap.get(treeParentId);
                    if(tempValue != null && tempValue.equals(idValue))
                    {
                    	childNode.add(tempMap);
                        removeList.add(node);
                    }
                }
                if(removeList.size() > 0)
                {
                    for(Object removeMap : removeList)
                    {
                    	treeList.remove(removeMap);
                    }
                }
            }
            // The entity becomes top-level when it has no parent value, when the parent value
            // equals treeRootId, or when no entity with that id has been added yet.
            if(parentValue == null || parentValue.equals(treeRootId) || !entityMap.containsKey(parentValue))
            {
                treeList.add(element);
            }
            else
            {
                // Example: with 1 already top-level, adding 2 with parent 1 appends 2 to 1's
                // children; 1 is in treeList and has no parent, so the loop stops.
                while(entityMap.containsKey(parentValue))
                {
                    Map<Object, Object> tempMap = entityMap.get(parentValue);
                    List<Object> tempNode = null;
                    if(!tempMap.containsKey(treeChildNode))
                    {
                    	tempNode = new ArrayList<Object>();
                    	tempMap.put(treeChildNode, tempNode);
                    }
                    else
                    {
                    	Object childObject = tempMap.get(treeChildNode);
                    	if(childObject instanceof List)
                    		tempNode = (List<Object>)childObject;
                    }
                    // When the parent's child-node value is not a List, the entity is kept as a
                    // top-level node and false is returned.
                    if(tempNode == null)
                    {
                        treeList.add(element);
                        return false;
                    }
                    tempNode.add(mapElement);
                    // The walk stops once the parent is not a top-level node; otherwise it
                    // continues with the parent's own parent, appending the parent to that
                    // ancestor's child list while the ancestor is known.
                    if(!treeList.contains(tempMap))
                            break;
                    parentValue = tempMap.get(treeParentId);
                    if(parentValue == null || parentValue.equals(treeRootId))
                            break;
                    mapElement = tempMap;
                }
            }
        }
        return true;
    }
	
	public Model getModel()
	{
		return model;
	}
	
	public void setModel(Model model)
	{
		this.model = model;
	}
	
	/**
	 * Returns null when the reader yields nothing. The new set has no model, so add builds no tree
	 * for it.
	 */
	public static <T> EntitySet<T> fromJson(String json, Class<T> entityClass)
	{
		Json js = new Json();
		Javascript.JSObject jsObject = js.new Reader().read(json);
		if(jsObject != null)
		{
			EntitySet<T> entitySet = new EntitySet<T>();
			entitySet.fromJson(jsObject, entityClass);
			return entitySet;
		}
		return null;
	}
	
	@Override
	public void fromJson(Javascript.JSObject jsObject)
	{
		fromJson(jsObject, Entity.class);
	}
	
	public void fromJson(Javascript.JSObject jsObject, Class<?> entityClass)
	{
		if(jsObject != null)
		{
			Javascript.Array jsArray = null;
			// Only an object of exactly Javascript.Object is read for paging keys and a data
			// array; an array passed directly is used as the data.
			if(jsObject.getClass().equals(Javascript.Object.class))
			{
				for(String key : ((Javascript.Object)jsObject).getKeys())
				{
					if("count".equals(key))
						setCount((Long)((Javascript.Object)jsObject).get(key).cast(long.class));
					else if("totalCount".equals(key))
						setTotalCount((Long)((Javascript.Object)jsObject).get(key).cast(long.class));
					else if("offset".equals(key))
						setOffset((Integer)((Javascript.Object)jsObject).get(key).cast(int.class));
					else if("limit".equals(key))
						setLimit((Integer)((Javascript.Object)jsObject).get(key).cast(int.class));
					else if("data".equals(key))
					{
						Javascript.JSObject data = ((Javascript.Object)jsObject).get(key);
						if(data != null && data instanceof Javascript.Array)
							jsArray = (Javascript.Array)data;
					}
				}
			}
			else if(jsObject instanceof Javascript.Array)
				jsArray = (Javascript.Array)jsObject;
			if(jsArray != null)
			{
				for(int i = 0; i < jsArray.length(); i++)
				{
					@SuppressWarnings("unchecked")
					T t = (T)jsArray.get(i).cast(entityClass);
					if(t != null)
						this.add(t);
				}
			}
		}
	}

	@Override
	public String toJson() 
	{
		return toJson(new Json());
	}

	@Override
	public String toJson(Json json) 
	{
		StringBuilder builder = new StringBuilder();
		// The wrapper object is written only when totalCount is positive and offset or limit is
		// non-zero; numbers are written as quoted strings, for example "offset":"20". Otherwise
		// the output is a bare array.
		if(getTotalCount() > 0 && (limit != 0 || offset != 0))
		{
			builder.append("{");
			builder.append(String.format("\"count\":\"%d\",", this.getCount()));
			builder.append(String.format("\"totalCount\":\"%d\",", this.getTotalCount()));
			builder.append(String.format("\"offset\":\"%d\",", this.getOffset()));
			builder.append(String.format("\"limit\":\"%d\",", this.getLimit()));
			builder.append("\"data\":");
		}
		if(isTree())
		{
			String childNode = model.getAttributes().get("treeChildNode");
			if(!StringUtils.isNullOrEmpty(childNode))
			{
				// Registers an exclude filter on the given serializer for the child-node key of
				// Map entries whose value is a List; every node is already written as its own item
				// of the flat list.
				json.addExcludeFilter(Map.class, childNode, List.class);
			}
		}
		builder.append("[");
		for(int i = 0; i < this.size(); i++)
		{
			builder.append(json.serialize(this.get(i)));
			if(i < this.size() - 1)
				builder.append(",");
		}
		builder.append("]");
		if(getTotalCount() > 0 && (limit != 0 || offset != 0))
			builder.append("}");
		return builder.toString();
	}

	public boolean isTree()
	{
		return model != null && "tree".equalsIgnoreCase(model.getType());
	}
	
	/**
	 * Returns null until a tree entity has been added.
	 */
	public List<T> getTree()
	{
		return treeList;
	}
}
