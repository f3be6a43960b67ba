/*
 * Builds an expression from a flat sequence of operands, nested expressions and operators, and
 * evaluates it by reduction. addElement splits strings into tokens and keeps the operators in a
 * second list ordered by priority. calculate walks that list and replaces each operator and its
 * operands with the operator's result until one value remains. Nested Expression operands are
 * evaluated through getValue, which caches its result. Unlike Context, isEnable always reports
 * true, so a parent context's setting has no effect on an expression.
 */
package com.calrefen.code;

import com.calrefen.code.operators.Not;
import com.calrefen.code.operators.Operator;
import com.calrefen.javascript.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示一个表达式。
 */
public class Expression extends Context
{
	/** 表达式中的所有元素 */
	private List<Object> elements; 
	/** 表达式中所有运算按优先级排列的列表 */
	private List<Operator> operators; 
	/** 表达式的值 */
	private Object value; 
	
	/**
	 * 获取表达式的值。
	 * @return 表达式的值，如果无法计算出值则返回null。
	 * @throws CalculateException 计算表达式时发生错误。
	 */
	public Object getValue() throws CalculateException
	{
		// A null result is not cached, so an expression whose value is null is calculated again on
		// every call.
		if(value == null)
			value = calculate();
		return value;
	}
	
	/** 表达式的运算数总要收集：所在分支是否采用由选择决定，不影响条件本身 */
	@Override
	public boolean isEnable()
	{
		return true;
	}
	
	/**
	 * 添加表达式中的一个元素对象。
	 * @param element 需要添加的表达式中的元素对象。
	 */
	public void addElement(Object element)
	{
		if(element instanceof String)
		{
			// Operator.split breaks a string into operator and operand tokens; a string that comes
			// back unchanged as the only token is stored as is, which also ends the recursion for
			// the tokens added below.
			List<Object> tokens = Operator.split((String)element);
			if(tokens.size() != 1 || !element.equals(tokens.get(0)))
			{
				for(Object token : tokens)
					addElement(token);
				return;
			}
		}
		if(elements == null)
			elements = new ArrayList<Object>();
		elements.add(element);
		if(element instanceof Operator)
		{
			Operator operator = (Operator)element;
			if(operators != null)
			{
				// The list is kept with larger getPriority values first. Example: adding
				// priorities 1 and then 2 gives [2, 1]. Adding another 1 places it before the
				// older 1, giving [2, 1new, 1old].
				// 按优先级从高到低排列，同级的按出现顺序
				int i = operators.size();
				while(i > 0 && operators.get(i - 1).getPriority() < operator.getPriority())
					i--;
				operators.add(i, operator);
			}
			else
			{
				operators = new ArrayList<Operator>();
				operators.add(operator);
			}
		}
	}
	
	/**
	 * 计算表达式的值。
	 * @return 表达式的值，如果无法计算出值则返回null。
	 * @throws CalculateException 计算表达式时发生错误。
	 */
	public Object calculate() throws CalculateException
	{
		if(elements == null)
			return null;
		else if(elements.size() == 1)
		{
			Object element = elements.get(0);
			if(element instanceof Expression)
				element = ((Expression)element).getValue();
			return element;
		}
		// Reduction works on copies of the elements and operators, so the stored lists keep their
		// original shape and calculate can be run again.
		List<Object> list = new ArrayList<Object>();
		for(int i = 0; i < elements.size(); i++)
		{
			list.add(elements.get(i));
		}
		List<Operator> operators = new ArrayList<Operator>();
		for(int i = 0; this.operators != null && i < this.operators.size(); i++)
		{
			operators.add(this.operators.get(i));
		}
		for(int i = 0; i < operators.size(); i++)
		{
			Operator operator = operators.get(i);
			// indexOf finds the first list entry equal to the operator; an operator not found in
			// the list is skipped.
			int index = list.indexOf(operator);
			if(index >= 0)
			{
				if(operator instanceof Not)
				{
					// Not is unary: only the following operand is read, the Not slot takes the
					// result, and that operand is removed.
					int nextIndex = index + 1;
					Object next = list.get(nextIndex);
					Object calculateResult = operator.calculate(new Object[] { next instanceof Expression ? ((Expression)next).getValue() : next });
					list.remove(index);
					list.add(index, calculateResult);
					list.remove(nextIndex);
				}
				else
				{
					int prevIndex = index - 1;
					Object prev = list.get(prevIndex);
					int nextIndex = index + 1;
					Object next = list.get(nextIndex);
					// Example: with elements [2, +, 3, *, 4] and * ahead of + in the operator
					// list, * at index 3 reduces the list to [2, +, 12], then + at index 1 reduces
					// it to [14].
					Object calculateResult = operator.calculate(new Object[] { prev instanceof Expression ? ((Expression)prev).getValue() : prev, 
							next instanceof Expression ? ((Expression)next).getValue() : next });
					list.remove(index);
					list.add(index, calculateResult);
					// The operand after the operator is removed before the one in front of it;
					// removing prevIndex first would shift the next operand one place left.
					list.remove(nextIndex);
					list.remove(prevIndex);
				}
			}
		}
		// Evaluation succeeds only when the reductions leave exactly one value; anything else
		// raises CalculateException.
		if(list.size() == 1)
		{
			Object element = list.get(0);
			if(element instanceof Expression)
				element = ((Expression)element).getValue();
			return element;
		}
		else
			throw new CalculateException("Expression calculate error.");
	}
	
	/**
	 * Runs the replace step of calculate on a, b, c, d, e: c becomes x and its neighbours d and b
	 * are removed, so the list printed as JSON holds a, x, e.
	 */
	public static void main(String[] args) 
	{
		List<String> list = new ArrayList<String>();
		list.add("a");
		list.add("b");
		list.add("c");
		list.add("d");
		list.add("e");
		int i = list.indexOf("c");
		list.remove(i);
		list.add(i, "x");
		list.remove(i + 1);
		list.remove(i - 1);
		String json = Json.toJson(list);
		System.out.println(json);
	}
}
