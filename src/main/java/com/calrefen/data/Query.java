/*
 * Holds a named query with its type, text and parameter list. The query belongs either directly to
 * a Provider or to a QueryPackage whose provider it then reports. save hands the query to a
 * package and saves that package; createXMLElement writes the query and its parameters as dom4j
 * elements.
 */
package com.calrefen.data;

import com.calrefen.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * 表示一个查询。
 */
public class Query 
{
	/**
	 * 查询文件所在的子目录的名称。
	 */
	public static final String DIRECTORY = "query";
	/** 查询的名称 */
	private String name; 
	/** 查询所属的数据提供者 */
	private Provider provider; 
	/** 查询所属的查询包 */
	private QueryPackage queryPackage; 
	/** 查询的类型 */
	private QueryType type; 
	/** 查询的文本 */
	private String text; 
	/** 参数的列表 */
	private List<Parameter> parameters; 
	
	/**
	 * 构造一个查询对象。
	 */
	public Query()
	{
		// Only this constructor defaults the type to Text; the others store the given type as is.
		type = QueryType.Text;
	}
	
	/**
	 * 构造一个指定查询类型和名称的查询对象。
	 * @param type 查询的类型。
	 * @param name 查询的名称。
	 */
	public Query(QueryType type, String name)
	{
		this.name = name;
		this.type = type;
	}
	
	/**
	 * 构造一个指定查询类型、名称和文本的查询对象。
	 * @param type 查询的类型。
	 * @param name 查询的名称。
	 * @param text 查询的文本。
	 */
	public Query(QueryType type, String name, String text)
	{
		this.name = name;
		this.type = type;
		this.text = text;
	}
	
	/**
	 * 获取查询的名称。
	 * @return 查询的名称。
	 */
	public String getName() 
	{
		return name;
	}

	/**
	 * 设置查询的名称。
	 * @param name 查询的名称。
	 */
	public void setName(String name) 
	{
		this.name = name;
	}
	
	/**
	 * 获取查询所属的数据提供者。
	 * @return 查询所属的数据提供者。
	 */
	public Provider getProvider() 
	{
		// An explicitly set provider wins; otherwise the package's provider is returned on each
		// call without being stored.
		if(provider == null && getQueryPackage() != null)
			return getQueryPackage().getProvider();
		return provider;
	}
	
	/**
	 * 设置查询所属的数据提供者。
	 * @param provider 查询所属的数据提供者。
	 */
	public void setProvider(Provider provider) 
	{
		this.provider = provider;
	}
	
	/**
	 * 获取查询所属的查询包。
	 * @return 查询所属的查询包。
	 */
	public QueryPackage getQueryPackage()
	{
		return queryPackage;
	}
	
	/**
	 * 设置查询所属的查询包。
	 * @param queryPackage 查询所属的查询包。
	 */
	public void setQueryPackage(QueryPackage queryPackage)
	{
		this.queryPackage = queryPackage;
	}

	/**
	 * 获取查询的类型。
	 * @return 查询的类型。
	 */
	public QueryType getType() 
	{
		return type;
	}
	
	/**
	 * 设置查询的类型。
	 * @param type 查询的类型。
	 */
	public void setType(QueryType type) 
	{
		this.type = type;
	}

	/**
	 * 获取查询的文本。
	 * @return 查询的文本。
	 */
	public String getText() 
	{
		return text;
	}
	
	/**
	 * 设置查询的文本。
	 * @param text 查询的文本。
	 */
	public void setText(String text) 
	{
		this.text = text;
	}

	/**
	 * 获取参数的列表。
	 * @return 参数的列表。
	 */
	public List<Parameter> getParameters() 
	{
		// The list is created on first read, so addParameter and createXMLElement get a list even
		// after setParameters(null).
		if(parameters == null)
			parameters = new ArrayList<Parameter>();
		return parameters;
	}
	
	/**
	 * 添加一个指定的参数到查询中。
	 * @param parameter 添加的参数。
	 */
	public void addParameter(Parameter parameter)
	{
		getParameters().add(parameter);
	}
	
	/**
	 * 设置参数的列表。
	 * @param parameters 参数的列表。
	 */
	public void setParameters(List<Parameter> parameters) 
	{
		this.parameters = parameters;
	}
	
	/**
	 * 保存查询到查询文件中。
	 */
	public void save()
	{
		// Without a package, the query is added to the provider's package with the empty name,
		// which is created and registered on the provider when missing; without a provider an
		// error is logged and nothing is saved.
		if(queryPackage == null)
		{
			if(provider == null)
			{
				Logger.error("Save query failure,the provider is not set.");
				return;
			}
			QueryPackage queryPackage = provider.getQueryPackage("");
			if(queryPackage == null)
			{
				queryPackage = new QueryPackage("");
				provider.addQueryPackage(queryPackage);
			}
			queryPackage.addQuery(this);
		}
		queryPackage.save();
	}
	
	/**
	 * 创建一个查询的XML元素。
	 * @param parentElement 查询XML元素的父元素。
	 * @return 查询的XML元素。
	 */
	public Element createXMLElement(Element parentElement)
	{
		// DIRECTORY doubles as the element name, so each query is written as a "query" element
		// holding a text child and one parameter child per parameter.
		Element queryElement = parentElement.addElement(Query.DIRECTORY);
		queryElement.addAttribute("name", getName());
		queryElement.addAttribute("type", getType().toString());
		Element textElement = queryElement.addElement("text");
		textElement.setText(getText());
		List<Parameter> parameterList = getParameters();
		for(Parameter parameter : parameterList)
		{
			Element parameterElement = queryElement.addElement("parameter");
			parameterElement.addAttribute("name", parameter.getName());
			parameterElement.addAttribute("type", parameter.getType().toString());
			// Optional attributes are written only when meaningful: length when positive,
			// direction only for Output, default when not null, entity-type as the entity type's
			// name.
			if(parameter.getLength() > 0)
				parameterElement.addAttribute("length", String.valueOf(parameter.getLength()));
			if(parameter.getDirection() == Parameter.Direction.Output)
				parameterElement.addAttribute("direction", parameter.getDirection().toString());
			if(parameter.getDefaultValue() != null)
				parameterElement.addAttribute("default", parameter.getDefaultValue().toString());
			if(parameter.getEntityType() != null)
				parameterElement.addAttribute("entity-type", parameter.getEntityType().getName());
		}
		return queryElement;
	}
}
