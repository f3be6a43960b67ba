package com.calrefen.code;

import com.calrefen.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表示一个上下文。
 */
public class Context 
{
	/** 上一级的上下文 */
	private Context parentContext; 
	/** 上下文对应的令牌 */
	private Token token; 
	private Map<String, Object> variables; 
	private StringBuffer buffer; 
	private Boolean enable; 
	
	/**
	 * 构造一个上下文对象。
	 */
	public Context()
	{
		
	}
	
	/**
	 * 构造一个指定令牌的上下文对象。
	 * @param token 上下文需要对应的令牌。
	 */
	public Context(Token token)
	{
		this.token = token;
	}
	
	/**
	 * 获取上一级的上下文。
	 * @return 上一级的上下文。
	 */
	public Context getParentContext() 
	{
		return parentContext;
	}
	
	/**
	 * 设置上一级的上下文。
	 * @param parentContext 上一级的上下文。
	 */
	public void setParentContext(Context parentContext) 
	{
		this.parentContext = parentContext;
	}
	
	/**
	 * 获取上下文中的变量集，变量的名称为项键，变量的值为项值。
	 * @return 上下文中的变量集。
	 */
	public Map<String, Object> getVariables() 
	{
		return variables;
	}
	
	/**
	 * 设置上下文中的变量集，变量的名称为项键，变量的值为项值。
	 * @param variables 上下文中的变量集。
	 */
	public void setVariables(Map<String, Object> variables) 
	{
		this.variables = variables;
	}
	
	/**
	 * 设置上下文中的指定名称的变量。
	 * @param name 指定的变量名称。
	 * @param value 指定的变量值。
	 */
	public void setVariable(String name, String value)
	{
		// The map is created on first use, and LinkedHashMap keeps variables in the order they
		// were first set.
		if(variables == null)
			variables = new LinkedHashMap<String, Object>();
		variables.put(name, value);
	}
	
	/**
	 * 获取上下文中指定名称的变量(包括上一级的上下文)。
	 * @param name 获取变量的名称。
	 * @return 上下文中指定名称的变量，如果变量不存在则返回null。
	 */
	public Object getVariable(String name)
	{
		// containsKey is used instead of a null check so that a variable set to null here hides a
		// same-named variable in a parent context instead of falling through to it.
		if(variables != null && variables.containsKey(name))
			return variables.get(name);
		else if(parentContext != null)
			return parentContext.getVariable(name);
		return null;
	}
	
	/**
	 * 获取上下文对应的令牌。
	 * @return 上下文对应的令牌。
	 */
	public Token getToken()
	{
		return token;
	}
	
	/**
	 * 设置上下文对应的令牌。
	 * @param token 上下文需要对应的令牌。
	 */
	public void setToken(Token token)
	{
		this.token = token;
	}
	
	/**
	 * 在上下文中拼写单个字符。
	 * @param ch 拼写的字符。
	 */
	public void append(final char ch)
	{
		if(buffer == null)
			buffer = new StringBuffer();
		buffer.append(ch);
	}
	
	/**
	 * 在上下文中拼写字符串。
	 * @param str 拼写的字符串。
	 */
	public void append(final String str)
	{
		// The buffer is created even for an empty string, so toString then returns an empty string
		// rather than null.
		if(buffer == null)
			buffer = new StringBuffer();
		if(!StringUtils.isNullOrEmpty(str))
			buffer.append(str);
	}

	/**
	 * 获取上下文中拼写的文本长度。
	 * @return 拼写的文本长度。
	 */
	public int length()
	{
		return buffer == null ? 0 : buffer.length();
	}
	
	/**
	 * 返回一个值，表示上下文是否可用。
	 * @return 如果上下文可用则返回true，否则返回false。
	 */
	public boolean isEnable()
	{
		// A null flag means this context inherits its setting from its parent. A context chain
		// where no context sets the flag counts as enabled.
		if(enable != null)
			return enable;
		else if(parentContext != null)
			return parentContext.isEnable();
		return true;
	}
	
	public void setEnable(Boolean enable)
	{
		this.enable = enable;
	}
	
	@Override
	public String toString() 
	{
		// This returns null only if nothing was ever appended. After clear() it returns an empty
		// string.
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * 清除缓冲区的内容。
	 */
	public void clear()
	{
		if(buffer != null)
			buffer.setLength(0);
	}
}
