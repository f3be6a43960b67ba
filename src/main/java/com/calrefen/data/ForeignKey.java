/*
 * Describes a foreign-key link between a primary-key model and field and a foreign-key model and
 * field, plus update and delete rules. It can be built from resolved Model and Field objects or
 * from names alone. The getters resolve names lazily: the primary-key model through the owning
 * model's provider, the foreign-key model through Database, and each field through its resolved
 * model. Resolved objects are cached in their fields. A lookup that throws a RuntimeException is
 * printed and leaves null, so the next call tries again.
 */
package com.calrefen.data;

import java.sql.SQLException;

/**
 * 表示一个外键。
 */
public class ForeignKey
{
    private String fkName; 
    private String pkName; 
    private String pkModelName; 
    private Model pkModel; 
    private String pkFieldName; 
    private Field pkField; 
    private String fkModelName;
    private Model fkModel; 
    private String fkFieldName; 
    private Field fkField; 
    private short updateRule; 
    private short deleteRule; 
    private Model model;
    private Type type;
    
    public ForeignKey()
    {
    	
    }
    
	public ForeignKey(String fkName, Model pkModel, Field pkField, Model fkModel, Field fkField, Model model) 
	{
		this.fkName = fkName;
		this.pkModel = pkModel;
		this.pkField = pkField;
		this.fkModel = fkModel;
		this.fkField = fkField;
		this.model = model;
		// The key counts as Export only when pkModel is the very same instance as model, compared
		// with ==; any other case is Import.
		this.type = pkModel == model ? Type.Export : Type.Import;
	}

	/**
	 * This constructor sets names only and leaves model null, so getPkModel cannot resolve
	 * anything until setModel is called with a model that has a provider.
	 */
	public ForeignKey(String fkName, String pkName, String pkModelName, String pkFieldName, String fkModelName, String fkFieldName, short updateRule, short deleteRule, Type type) 
	{
		this.fkName = fkName;
		this.pkName = pkName;
		this.pkModelName = pkModelName;
		this.pkFieldName = pkFieldName;
		this.fkModelName = fkModelName;
		this.fkFieldName = fkFieldName;
		this.updateRule = updateRule;
		this.deleteRule = deleteRule;
		this.type = type;
	}

	/**
	 * 获取外键名称。
	 * @return 外键名称。
	 */
	public String getFkName() 
	{
		return fkName;
	}
	
	/**
	 * 设置外键名称。
	 * @param fkName 外键名称。
	 */
	public void setFkName(String fkName) 
	{
		this.fkName = fkName;
	}
	
	/**
	 * 获取该键的名称。
	 * @return 该键的名称。
	 */
	public String getPkName() 
	{
		return pkName;
	}
	
	/**
	 * 设置该键的名称。
	 * @param pkName 该键的名称。
	 */
	public void setPkName(String pkName) 
	{
		this.pkName = pkName;
	}
	
	/**
	 * 获取外键所归属的数据模型。
	 * @return 外键所归属的数据模型。
	 */
	public Model getModel()
	{
		return model;
	}
	
	/**
	 * 设置外键所归属的数据模型。
	 * @param model 外键所归属的数据模型。
	 */
	public void setModel(Model model)
	{
		this.model = model;
	}
	
	/**
	 * 获取该模型的名称。
	 * @return 该模型的名称。
	 */
	public String getPkModelName() 
	{
		// The name of a resolved or set model wins over the stored name.
		return pkModel != null ? pkModel.getName() : pkModelName;
	}
	
	/**
	 * 设置该模型的名称。
	 * @param pkModelName 该模型的名称。
	 */
	public void setPkModelName(String pkModelName) 
	{
		this.pkModelName = pkModelName;
	}
	
	/**
	 * 获取该模型所属的数据模型。
	 * @return 该模型所属的数据模型，如果为找到指定的数据模型或数据模型不存在则返回null。
	 */
	public Model getPkModel() 
	{
		// Resolution needs a non-empty pkModelName and an owning model with a provider; a result
		// is stored and reused by later calls and by getPkField.
		if(pkModel == null && pkModelName != null && !pkModelName.isEmpty() && getModel() != null && getModel().getProvider() != null)
		{
			try 
			{
				pkModel = getModel().getProvider().getModel(pkModelName);
			} 
			catch (RuntimeException e) 
			{
				e.printStackTrace();
			}
		}
		return pkModel;
	}
	
	/**
	 * 设置该模型所属的数据模型。
	 * @param pkModel 该模型所属的数据模型。
	 */
	public void setPkModel(Model pkModel) 
	{
		this.pkModel = pkModel;
	}
	
	/**
	 * 获取该字段的名称。
	 * @return 该字段的名称。
	 */
	public String getPkFieldName() 
	{
		return pkField != null ? pkField.getName() : pkFieldName;
	}
	
	/**
	 * 设置该字段的名称。
	 * @param pkFieldName 该字段的名称。
	 */
	public void setPkFieldName(String pkFieldName) 
	{
		this.pkFieldName = pkFieldName;
	}
	
	/**
	 * 获取该字段。
	 * @return 该字段，如果为找到指定的字段则返回null。
	 */
	public Field getPkField() 
	{
		if(pkField == null && pkFieldName != null && !pkFieldName.isEmpty())
		{
			// The field lookup depends on the model lookup; if the model stays unresolved, the
			// field is null too.
			Model model = getPkModel();
			if(model != null)
				pkField = model.getField(pkFieldName);
		}
		return pkField;
	}
	
	/**
	 * 设置该字段。
	 * @param pkField 该字段。
	 */
	public void setPkField(Field pkField) 
	{
		this.pkField = pkField;
	}
	
	/**
	 * 获取外键所在的父模型的名称。
	 * @return 外键所在的父模型的名称。
	 */
	public String getFkModelName() 
	{
		return fkModel != null ? fkModel.getName() : fkModelName;
	}
	
	/**
	 * 设置外键所在的父模型的名称。
	 * @param fkModelName 外键所在的父模型的名称。
	 */
	public void setFkModelName(String fkModelName) 
	{
		this.fkModelName = fkModelName;
	}
	
	/**
	 * 获取外键所在的父模型。
	 * @return 外键所在的父模型，如果未找到模型则返回null。
	 */
	public Model getFkModel() 
	{
		if(fkModel == null && fkModelName != null && !fkModelName.isEmpty())
		{
			try
			{
				// Unlike getPkModel, this lookup goes through Database and does not depend on the
				// owning model.
				fkModel = Database.getModel(fkModelName);
			}
			catch (RuntimeException e) 
			{
				e.printStackTrace();
			}
		}
		return fkModel;
	}
	
	/**
	 * 设置外键所在的父模型。
	 * @param fkModel 外键所在的父模型。
	 */
	public void setFkModel(Model fkModel) 
	{
		this.fkModel = fkModel;
	}

	/**
	 * 获取外键字段的名字。
	 * @return 外键字段的名字。
	 */
	public String getFkFieldName() 
	{
		return fkField != null ? fkField.getName() : fkFieldName;
	}
	
	/**
	 * 设置外键字段的名字。
	 * @param fkFieldName 外键字段的名字。
	 */
	public void setFkFieldName(String fkFieldName) 
	{
		this.fkFieldName = fkFieldName;
	}
	
	/**
	 * 获取外键字段。
	 * @return 外键字段，如果未找到字段则返回null。
	 */
	public Field getFkField() 
	{
		if(fkField == null && fkFieldName != null && !fkFieldName.isEmpty())
		{
			// The field is found by name on the resolved foreign-key model and cached on success.
			Model model = getFkModel();
			if(model != null)
				fkField = model.getField(fkFieldName);
		}
		return fkField;
	}
	
	/**
	 * 设置外键字段。
	 * @param fkField 外键字段。
	 */
	public void setFkField(Field fkField) 
	{
		this.fkField = fkField;
	}

	/**
	 * 获取个对该表主键的外键字段的操作产生的影响。
	 * @return 对该表主键的外键字段的操作产生的影响。
	 */
	public short getUpdateRule() 
	{
		return updateRule;
	}
	
	/**
	 * 设置个对该表主键的外键字段的操作产生的影响。
	 * @param updateRule 对该表主键的外键字段的操作产生的影响。
	 */
	public void setUpdateRule(short updateRule) 
	{
		this.updateRule = updateRule;
	}

	/**
	 * 获取个对该表的主键被删除的影响。
	 * @return 对该表的主键被删除的影响。
	 */
	public short getDeleteRule() 
	{
		return deleteRule;
	}
	
	/**
	 * 设置个对该表的主键被删除的影响。
	 * @param deleteRule 对该表的主键被删除的影响。
	 */
	public void setDeleteRule(short deleteRule) 
	{
		this.deleteRule = deleteRule;
	}

	/**
	 * 获取外键的类型。
	 * @return 外键的类型。
	 */
	public Type getType() 
	{
		return type;
	}
	
	/**
	 * 设置外键的类型。
	 * @param type 外键的类型。
	 */
	public void setType(Type type) 
	{
		this.type = type;
	}
	
	/**
	 * 表示外键的类型。
	 */
	public enum Type
	{
		/** 引用外键 */
		Import, 
		/** 输出外键 */
		Export	
	}
}
