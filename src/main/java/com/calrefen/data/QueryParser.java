/*
 * Expands a query template into SQL text plus an ordered list of bind parameters. parse reads the
 * template one character at a time and keeps a stack of Context objects. Braces open nested
 * contexts for fields, models, variables, assignments and placeholders. When a context closes,
 * endContext turns its text into output (a table name, a formatted column, a variable value, or a
 * "?" after recording a Parameter) and appends it to the context beneath. Branch blocks built from
 * {if(...)}, {else if(...)}, {else} and {end} form a SelectContext whose options are Expression
 * contexts; models, the last resolved field and the pending parameter key live in fields, so a
 * model must be declared before fields that use it.
 */
package com.calrefen.data;

import com.calrefen.code.Context;
import com.calrefen.code.Expression;
import com.calrefen.code.contexts.SelectContext;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;
import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * Being a Context itself, the parser holds the variable store that parse fills and parseVariable
 * reads.
 */
public class QueryParser extends Context {

    /**
     * Matches a model name with an optional case-insensitive "as alias"; for "User as User" groups
     * 1 and 3 are both "User", and group 3 is null when no alias is given.
     */
    private static final Pattern PATTERN_MODEL = Pattern.compile("(\\w+)(\\s+as\\s+(\\w+))?", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /**
     * Models referenced so far, keyed case-insensitively by alias or, without one, by model name;
     * filled by parseModel and by foreign-key steps in parseField, and read when resolving field
     * names.
     */
    private Map<String, QueryModel> models;
    /**
     * Bind parameters in the order their "?" placeholders were emitted; replaced on each parse
     * call.
     */
    private List<Parameter> parameters;

    private String queryText;
    private Provider provider;

    /**
     * Every read helper consumes from this reader, so a character they read is seen again by the
     * main loop only through curChar.
     */
    private Reader reader;
    /**
     * The bottom entry is the Text context that becomes the result; every closing step appends its
     * output to whatever sits below it.
     */
    private Stack<Context> contextStack;
    /**
     * prevChar holds the character before curChar, which readString uses to skip quotes preceded
     * by a backslash.
     */
    private char curChar;
    private char prevChar;

    /**
     * Key text read before "=" inside a Parameter context, such as "name " in "{ name = UserName
     * }"; setParameter trims it, and it stays set until the next "=".
     */
    String temp = null;
    /**
     * Last field resolved by parseField; endContext uses it to format a later {=...} value and to
     * type a later placeholder, so the field reference must come earlier in the template.
     */
    private Field field;
    /**
     * Top context for the character being handled; endContext moves it to the new top after each
     * pop.
     */
    Context currentContext;

    /**
     * Only stores the provider and template; the stack, models, parameters and reader are created
     * anew on each parse call.
     */
    public QueryParser(Provider provider, String query) {
        this.provider = provider;
        this.queryText = query;
    }

    /**
     * Returns the expanded query text; SneakyThrows rethrows checked exceptions from the helpers
     * without declaring them.
     */
    @SneakyThrows
    public String parse(Map<String, Object> variables) {
        if (provider == null) {
            throw new ProviderNotFoundException("Provider is not specified");
        }

        // Variables must be in place before reading, because each $ reference is resolved as soon
        // as its context closes.
        setVariables(variables);

        parameters = new ArrayList<>();
        models = new CaseInsensitiveMap<>();
        contextStack = new Stack<>();
        // The root Text context collects the final output and must be the only entry left when
        // input ends.
        contextStack.add(new Context(Token.Text));

        reader = new StringReader(queryText);
        try {
            // Each outer pass reads one new character; the inner do-while reruns the switch
            // without reading when the whitespace case has already fetched the next character.
            while (read()) {
                char c;

                do {

                    currentContext = contextStack.peek();

                    switch (curChar) {
                        // Quoted text is copied whole, so braces and "$" inside quotes are never
                        // interpreted; the quotes themselves are kept only in plain Text.
                        case '"':
                            currentContext.append(readString(curChar));
                            break;
                        case '\'':
                            currentContext.append(readString(curChar));
                            break;
                        case ' ': // space
                        case '\t': // tab
                        case '\n': // new line
                        case '\r': // carriage return

                            // Whitespace ends a bare $name variable: its value goes to the
                            // enclosing context, followed by the whitespace itself.
                            if (currentContext.getToken() == Token.Variable) {
                                endContext();
                                currentContext.append(curChar);
                            } else if (currentContext.getToken() == Token.Expression) {
                                String str = currentContext.toString();
                                if (str != null && str.length() > 0) {
                                    ((Expression) currentContext).addElement(str);
                                    currentContext.clear();
                                }
                            } else {
                                // Collects the whole whitespace run; it is kept in Text, and
                                // elsewhere only after some content and when the next character is
                                // not "}", so "{ name }" yields "name".
                                StringBuffer sb = new StringBuffer();
                                sb.append(curChar);
                                c = readUntilNonWhite(sb);
                                if (currentContext.getToken() == Token.Text || (currentContext.length() > 0 && curChar != '}')) {
                                    currentContext.append(sb.toString());
                                }
                                // Handle the first non-white character without reading a new one
                                if (c == (char) 0) {
                                    break;
                                } else {
                                    continue;
                                }
                            }
                            break;
                        // A bare $ starts a variable ended by whitespace, ")" or "}"; one still
                        // open at end of input leaves the stack deeper than one and parse fails.
                        case '$': // Variable
                            contextStack.push(new Context(Token.Variable));
                            break;
                        // Inside {?{...}} an "=" ends a key: the text so far is saved in temp and
                        // the context is cleared to collect the value.
                        case '=':
                            if (currentContext.getToken() == Token.Parameter) {
                                temp = currentContext.toString();
                                currentContext.clear();
                            } else {
                                currentContext.append(curChar);
                            }
                            break;
                        // A comma ends one key=value pair, so "{?{ name = a, type = x }}" sets the
                        // name before reading the type.
                        case ',':
                            if (currentContext.getToken() == Token.Parameter) {
                                setParameter();
                                currentContext.clear();
                            } else {
                                currentContext.append(curChar);
                            }
                            break;
                        case '{':
                            beginContext();
                            break;
                        case '(':
                            // A keyword context followed by "(" is a branch header: "if" replaces
                            // the keyword context with a SelectContext and opens an Expression for
                            // the condition.
                            if (currentContext.getToken() == Token.Context) {
                                String keyword = currentContext.toString();
                                if (keyword.matches("\\s*if\\s*")) {
                                    SelectContext selectContext = new SelectContext();
                                    selectContext.setToken(Token.Select);
                                    contextStack.pop();
                                    contextStack.push(selectContext);

                                    Expression expression = new Expression();
                                    expression.setToken(Token.Expression);
                                    addContext(expression);
                                    currentContext = expression;
                                } else if (keyword.matches("\\s*else\\s+if\\s*")) {
                                    endContext(); // remove else if
                                    if (contextStack.peek().getToken() == Token.Text) {
                                        endContext(); // end text
                                    }
                                    if (contextStack.peek().getToken() == Token.Select) {
                                        Expression expression = new Expression();
                                        expression.setToken(Token.Expression);
                                        addContext(expression);
                                        currentContext = expression;
                                    }
                                }
                            } else if (contextStack.peek().getToken() == Token.Expression) {
                                Expression expression = new Expression();
                                expression.setToken(Token.Expression);
                                addContext(expression);
                                currentContext = expression;
                            } else {
                                currentContext.append(curChar);
                            }
                            break;
                        case ')':
                            // A bare variable ending at ")" is closed first so its value lands in
                            // the expression text before the expression is flushed.
                            if (currentContext.getToken() == Token.Variable) {
                                endContext();
                                currentContext = contextStack.peek();
                            }
                            // The closing parenthesis flushes the last token and closes the
                            // Expression; endContext hands it to a parent Select as an option or
                            // to a parent Expression as an element.
                            if (currentContext.getToken() == Token.Expression) {
                                String str = currentContext.toString();
                                if (str != null && str.length() > 0) {
                                    ((Expression) currentContext).addElement(str);
                                    currentContext.clear();
                                }
                                endContext();
                                currentContext = contextStack.peek();
                            } else {
                                currentContext.append(curChar);
                            }
                            break;
                        case '}':
                            // After "{if(...)" or "{else if(...)" the Select is on top, so this
                            // "}" opens the Text context that collects the branch body.
                            if (currentContext.getToken() == Token.Select) {
                                addContext(new Context(Token.Text));
                            } else {

                                // Otherwise "}" closes the innermost context, and its raw text is
                                // then checked for the end and else keywords.
                                Context ended = endContext();
                                String elseStr = ended.toString();
                                if (!StringUtils.isNullOrEmpty(elseStr)) {
                                    // {end} closes the current branch's Text and then, if that was
                                    // Text, the Select beneath it, which endContext appends to the
                                    // output as its text.
                                    if (elseStr.matches("\\s*end\\s*")) {
                                        if (endContext().getToken() == Token.Text) // remove text
                                        {
                                            endContext();
                                        }
                                    } else if (elseStr.matches("\\s*else\\s*")) {

                                        endContext();
                                        if (contextStack.peek().getToken() == Token.Text) // remove text
                                        {
                                            endContext();
                                        }
                                        if (contextStack.peek().getToken() == Token.Select) {
                                            SelectContext selectContext = (SelectContext) contextStack.peek();
                                            Expression expression = new Expression();
                                            expression.addElement(selectContext.getSelectedIndex() < 0);
                                            selectContext.addOption(expression);
                                            addContext(new Context(Token.Text));
                                        }
                                    }
                                }
                                // A Variable, Parameter or Assignment beneath, or a placeholder
                                // whose inner context was a variable, is closed too; in
                                // "{?{value=$userName}}" the first "}" closes the variable and the
                                // key=value context and the second closes the placeholder, while
                                // "{=$userType}" needs one.
                                if (currentContext.getToken() == Token.Variable || currentContext.getToken() == Token.Parameter
                                        || currentContext.getToken() == Token.Assignment
                                        || (currentContext.getToken() == Token.PrepareParameter && ended.getToken() == Token.Variable)) { // {?$name}
                                    endContext();
                                }
                            }
                            break;
                        default:
                            currentContext.append(curChar);
                            break;
                    }
                    // Resetting c ends the do-while unless the whitespace case jumped to the test
                    // via continue.
                    c = 0;

                } while (c != (char) 0);

            }
        } finally {
        }

        // Unclosed braces, branches or bare variables leave extra contexts on the stack.
        if (contextStack.size() != 1) {
            throw new QueryParseException("Incorrect context was found.");
        }

        return contextStack.pop().toString();

    }

    /**
     * Called after "{": skips whitespace and picks the kind from the first other character: "$"
     * variable, "#" model, "?" placeholder, "=" assignment; anything else starts a field or
     * keyword context holding that character, or a key=value Parameter directly inside a
     * placeholder. At end of input nothing is opened.
     */
    private void beginContext() throws QueryParseException {

        Context context = null;

        char c = 0;
        c = readUntilNonWhite(null);
        if (c != (char) 0) {
            switch (c) {
                case '$': // Variable
                    context = new Context(Token.Variable);
                    break;
                case '#':
                    context = new Context(Token.Model);
                    break;
                case '?':
                    context = new ParameterContext(Token.PrepareParameter);
                    break;
                case '=':
                    context = new Context(Token.Assignment);
                    break;
                default:
                    if (contextStack.peek().getToken() == Token.PrepareParameter) {
                        context = new ParameterContext(Token.Parameter);
                    } else {
                        context = new Context(Token.Context);
                    }
                    context.append(curChar);
                    break;
            }
            addContext(context);

            // In "{}" that character is "}", which the main loop will not see, so the context is
            // closed here at once.
            if (curChar == '}') {
                endContext();
                return;
            }

        }
    }

    /**
     * Links the new context to the current top as its parent before pushing; the size check allows
     * a push onto an empty stack.
     */
    private Context addContext(Context context) {

        if (contextStack.size() > 0) {
            context.setParentContext(contextStack.peek());
        }
        contextStack.push(context);
        return context;
    }

    /**
     * Pops the top context, turns it into output text by its token, and appends that text to the
     * new top only when that context is enabled and the text is non-empty, so a null from a
     * resolver drops the brace content. Returns the popped context so callers can inspect its raw
     * text.
     */
    private Context endContext() throws QueryParseException {

        Context context = contextStack.peek();

        String contextValue = null;

        if (context.getToken() == Token.Context) {
            contextValue = parseField(context.toString());
        } else if (context.getToken() == Token.Model) {
            contextValue = parseModel(context.toString());
        } else if (context.getToken() == Token.Variable) {
            contextValue = parseVariable(context.toString());
        } else if (context.getToken() == Token.Assignment) {
            String fieldValue = context.toString();
            if (this.field != null) {
                contextValue = provider.formatFieldValue(field, fieldValue);
            } else {
                contextValue = provider.formatString(fieldValue);
            }
        } else if (context.getToken() == Token.PrepareParameter) {
            if (context instanceof ParameterContext) {
                Parameter parameter = ((ParameterContext) context).parameter; // null unless {?{name=..}} set one
                // Without a key=value block, the placeholder's own text, such as the value
                // appended by {?$name}, becomes the value; when the last resolved field is not a
                // string, the provider converts it to that field's type.
                if (parameter == null) {
                    parameter = new Parameter();

                    DataType dataType = DataType.String;    // default dataType
                    Object value = context.toString();      // default value
                    if (this.field != null && this.field.getType() != DataType.String) {
                        dataType = this.field.getType();
                        value = provider.getFieldValue(this.field, value);
                    }
                    parameter = new Parameter(null, value, dataType);

                }
                if (context.isEnable()) // not for a branch of {if} that is left out
                    parameters.add(parameter);
            }
            // Each placeholder is replaced by a single "?" bind marker.
            contextValue = "?";
        } else if (context.getToken() == Token.Parameter) {
            // Applies the last pair, since a pair ended by "}" was not handled by ","; the filled
            // Parameter is then handed to the enclosing placeholder.
            setParameter();
            Parameter parameter = ((ParameterContext) context).getParameter();
            if (parameter != null) {
                // The entry just below the top; the popped context is still on the stack here,
                // because the pop comes later.
                Context parentContext = contextStack.get(contextStack.size() - 2);
                if (parentContext.getToken() == Token.PrepareParameter) {
                    ((ParameterContext) parentContext).setParameter(parameter);
                }
            }
        } else if (context.getToken() == Token.Expression) {
            Expression expression = (Expression) context;
            Context parentContext = contextStack.get(contextStack.size() - 2);
            if (parentContext instanceof SelectContext) {
                ((SelectContext) parentContext).addOption(expression);
            } else if (parentContext instanceof Expression) {
                ((Expression) parentContext).addElement(expression);
            } else {
                contextValue = context.toString();
            }
        } else {
            contextValue = context.toString();
        }

        // The pop comes only after the value is computed, because the Parameter and Expression
        // cases above read the entry below the top.
        contextStack.pop();
        currentContext = contextStack.peek();
        if (currentContext.isEnable() && !StringUtils.isNullOrEmpty(contextValue)) {
            currentContext.append(contextValue);
        }
        return context;
    }

    /**
     * Applies one key=value pair from temp and the current context text to the context's
     * Parameter, creating it on first use; a blank key or empty value does nothing and an unknown
     * key is ignored. "direction" is Output only for "output" in any case, and "entityType" is
     * loaded by class name and left unset when the class is not found.
     */
    private void setParameter() {
        ParameterContext parameterContext = (ParameterContext) contextStack.peek();
        String paramValue = parameterContext.toString();
        if (!StringUtils.isBlankString(temp) && !StringUtils.isNullOrEmpty(paramValue)) {
            temp = temp.trim();
            if ("value".equals(temp)) {
                parameterContext.getParameter().setValue(paramValue);
            } else if ("name".equals(temp)) {
                parameterContext.getParameter().setName(paramValue);
            } else if ("defaultValue".equals(temp)) {
                parameterContext.getParameter().setDefaultValue(paramValue);
            } else if ("type".equals(temp)) {
                parameterContext.getParameter().setType(DataType.toType(paramValue));
            } else if ("direction".equals(temp)) {
                parameterContext
                        .getParameter()
                        .setDirection(
                                "output".equalsIgnoreCase(paramValue)
                                ? Parameter.Direction.Output
                                : Parameter.Direction.Input);
            } else if ("entityType".equals(temp)) {
                Class<?> entityType = null;
                try {
                    entityType = Class.forName(paramValue);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (entityType != null) {
                    parameterContext.getParameter().setEntityType(entityType);
                }
            }
        }
    }

    /**
     * Advances one character, shifting curChar into prevChar; returns false at end of input, and
     * an IOException is printed and treated as end of input.
     */
    private boolean read() {

        int ch = -1;
        try {
            ch = reader.read();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (ch != -1) {
            prevChar = curChar;
            curChar = (char) ch;
            return true;
        }

        return false;
    }

    /**
     * Resolves a dotted name such as "user.name": the first segment comes from the variables given
     * to parse, each later one is read from the previous value by ClassUtils.getValue, and the
     * walk stops at the first null. A Parameter is unwrapped to its value; a null result appends
     * nothing.
     */
    private String parseVariable(String variableName) throws QueryParseException {

        if (StringUtils.isNullOrEmpty(variableName)) {
            throw new QueryParseException("Can't found the variable name,Failed to parse the query.");
        }
        String[] names = variableName.split("\\.");
        Object value = getVariable(names[0]);
        if (value != null && names.length > 1) {
            for (int i = 1; i < names.length; i++) {
                value = ClassUtils.getValue(value, names[i]);
                if (value == null) {
                    break;
                }
            }
        }
        if (value != null) {
            if (value instanceof Parameter) {
                value = ((Parameter) value).getValue();
            }
            return value.toString();
        }

        return null;
    }

    /**
     * Registers the model named in a {#...} block so later field references can use it, and
     * returns the provider's table name for it with its alias; if the text does not match or the
     * provider has no such model, the text is returned unchanged.
     */
    private String parseModel(String fullTableName) throws QueryParseException {

        if (StringUtils.isNullOrEmpty(fullTableName)) {
            throw new QueryParseException("Can't found the model name,Failed to parse the query.");
        }

        String modelName;
        String alias;

        Matcher matcher = PATTERN_MODEL.matcher(fullTableName);
        if (matcher.find()) {
            modelName = matcher.group(1);
            Model model = provider.getModel(modelName);
            if (model != null) {
                alias = matcher.groupCount() > 1 ? matcher.group(3) : null;

                QueryModel queryModel = new QueryModel(alias, model);
                // "User as U" is stored under "U"; without an alias the model's own name is the
                // key.
                models.put(StringUtils.isNullOrEmpty(alias) ? model.getName() : alias
                        , queryModel);

                return provider.getTableName(model.getName(), alias);
            }
        }

        return fullTableName;
    }

    /**
     * Consumes whitespace, copying it into sb when one is given, and returns the first other
     * character, also left in curChar; returns 0 at end of input.
     */
    private char readUntilNonWhite(StringBuffer sb) {
        while (read()) {
            switch (curChar) {
                case '\n': // newline
                case '\r': // carriage return
                case '\t': // tab
                case ' ': // space
                    if (sb != null) {
                        sb.append(curChar);
                    }
                    continue;
                default:
                    return curChar;
            }
        }
        return 0;
    }

    /**
     * Reads a run of letters, digits and underscores; the character ending the run is consumed as
     * well and survives only in curChar.
     */
    private String readAlphanumeric() {
        StringBuffer sb = new StringBuffer();
        while (read()) {
            if ((curChar >= 'A' && curChar <= 'Z') // A-Z
                    || (curChar >= 'a' && curChar <= 'z') // a-z
                    || (curChar >= '0' && curChar <= '9') // 0-9
                    || (curChar == '_')) // _
            {
                sb.append(curChar);
            } else {
                return sb.toString();
            }
        }
        return sb.toString();
    }

    /**
     * Returns the text before the next c, consuming c; returns null when input ends first.
     */
    private String readToChar(char c) {

        StringBuilder sb = new StringBuilder();
        while (read()) {
            if (curChar == c) {
                return sb.toString();
            }
            sb.append(curChar);
        }

        return null;
    }

    /**
     * Reads up to the matching quote, skipping quotes whose preceding character is a backslash,
     * which stays in the result. In a Text context the quotes are kept, elsewhere only the content
     * is returned; unterminated input returns null.
     */
    private String readString(char endChar) {
        StringBuilder sb = new StringBuilder();
        if (currentContext.getToken() == Token.Text) {
            sb.append(endChar);
        }
        while (read()) {
            if (prevChar != '\\' && curChar == endChar) {
                if (currentContext.getToken() == Token.Text) {
                    sb.append(endChar);
                }
                return sb.toString();
            }
            sb.append(curChar);
        }

        return null;
    }

    /**
     * Turns a field reference into a formatted column name and records the field in this.field;
     * returns null when no model has been declared or the path cannot be resolved.
     */
    private String parseField(String variableName) {
        if (models.size() > 0) {
            String[] names = variableName.split("\\.");

            // A dotted path starts at a declared model or alias and may step through foreign keys,
            // its last segment being the field; for "User.UserName", models.get("User") gives the
            // model and alias, and the result is the provider's format of alias and field.
            if (names.length > 1) {

                QueryModel queryModel = null;
                String alias = null;
                for (int i = 0; i < names.length - 1; i++) {
                    if (i != 0) {
                        // Each middle segment is matched against the current model's foreign keys,
                        // with Import keys leading to the fk model and others to the pk model. A
                        // segment equal to that model's name switches to it without alias and
                        // registers it; a segment naming a declared alias of the same model object
                        // switches to that alias.
                        Map<String, ForeignKey> foreignKeys = queryModel.getModel().getForeignKeys();

                        // There are no foreign keys
                        if (foreignKeys == null || foreignKeys.size() == 0) {
                            return null;
                        }

                        QueryModel tempQueryModel = models.get(names[i]); // Get the model by current name
                        for (Map.Entry<String, ForeignKey> entry : foreignKeys.entrySet()) {
                            ForeignKey foreignKey = entry.getValue();
                            Model fkModel = foreignKey.getType() == ForeignKey.Type.Import ? foreignKey.getFkModel() : foreignKey.getPkModel();
                            if (fkModel != null) {
                                if (fkModel.getName().equalsIgnoreCase(names[i])) {
                                    alias = null; // Reset alias
                                    queryModel = new QueryModel(null, fkModel);
                                    models.put(fkModel.getName(), queryModel);
                                    break;
                                } else {
                                    if (tempQueryModel != null && tempQueryModel.getModel() == fkModel) {
                                        alias = names[i];
                                        queryModel = tempQueryModel;
                                        break;
                                    }
                                }
                            }
                        }

                    } else {
                        queryModel = models.get(names[0]);
                        if (queryModel != null) {
                            alias = queryModel.getAlias();
                        }
                    }
                    if (queryModel == null) {
                        return null;
                    }
                }
                Field field = queryModel.getModel().getField(names[names.length - 1]);
                if (field != null) {
                    this.field = field;
                    return provider.formatFieldName(StringUtils.isNullOrEmpty(alias)
                            ? provider.getTableName(queryModel.getModel().getName(), null)
                            : alias, field.getName());
                }
                return null;
            } else {
                // An unqualified name is looked up in each declared model in the map's iteration
                // order; the first model with the field wins, qualified by its alias or table
                // name.
                for (Map.Entry<String, QueryModel> entry : models.entrySet()) {
                    QueryModel qm = entry.getValue();
                    Field field = qm.getModel().getField(variableName);
                    if (field != null) {
                        this.field = field;
                        String tableName = StringUtils.isNullOrEmpty(qm.getAlias()) ? provider.getTableName(qm.getModel().getName(), null) : qm.getAlias();
                        return provider.formatFieldName(tableName, field.getName());
                    }
                }
            }

        }

        return null;
    }

    /**
     * Bind values in placeholder order, matching the "?" markers in the last parse result; null
     * before the first parse call.
     */
    public List<Parameter> getParameters() {
        return parameters;
    }

    /**
     * Builds three sample templates and parses only the first, with userId mapped to null,
     * printing the resulting text.
     */
    public static void main(String[] args) {

        QueryParser parser = new QueryParser(Database.getDefaultProvider(), "select * from {#User as User} where {User.UserName}={?{value=$userName}} and {type} = {=$userType}\n"
                 + "{if($userId)} \t\tand {userId}={?$userId}\n"
                 + "{else if((1 +1) == 2) } \t\tand {userId} = 2 \n"
                 + "{else} \t\tand {userId} is null \n"
                 + "{end}"
        );

        QueryParser parser2 = new QueryParser(Database.getDefaultProvider(),
                "PKG_MISHU_USER.USER_LOGIN(\t {?{ name = UserName }}\t\t\t,{?{ name = Password }}\t\t\t,{?{ name = IPAddress }}\t\t\t,{?{ name = User, entityType = com.calrefen.mishu.entities.User, direction = Output,type = object }}\t\t\t{$UserName}\t\t)"
        );

        QueryParser parser3 = new QueryParser(Database.getDefaultProvider(),
                 " SELECT \n"
                 + "\t\t\t\tLS_PRODUCT.PRODUCTID \t\t\tAS \"ticketId\",\n"
                 + "\t\t\t\tPRODUCT_PRICE.PRICE     \t\tAS \"priceVip\",\n"
                 + "\t\t\t\tLS_TICKET.LIMIT_TOTAL_AMOUNT  \tAS \"totalLimit\",\n"
                 + "\t\t\t\tLS_TICKET.LIMIT_DAY_AMOUNT    \tAS \"dayLimit\"\n"
                 + "\t\t\tFROM \n"
                 + "\t\t\t\tLS_PRODUCT\n"
                 + "\t\t\t\tLEFT JOIN LS_TICKET ON LS_PRODUCT.PRODUCTID = LS_TICKET.TICKETID\n"
                 + "\t\t\t\tLEFT JOIN\n"
                 + "\t\t\t\t(\n"
                 + "\t\t\t\t  SELECT\n"
                 + "\t\t\t\t  \t*\n"
                 + "\t\t\t\t  FROM\n"
                 + "\t\t\t\t    (\n"
                 + "\t\t\t\t    SELECT \n"
                 + "\t\t\t\t      LS_PRICE_CALENDAR.\"DATE\" ,\n"
                 + "\t\t\t\t      LS_PRICE_CALENDAR.PRICE ,\n"
                 + "\t\t\t\t      LS_PRICE.PRODUCTID ,\n"
                 + "\t\t\t\t      LS_PRICE.OBJECT_NAME ,\n"
                 + "\t\t\t\t      ROW_NUMBER() OVER (PARTITION BY LS_PRICE.PRODUCTID ORDER BY LS_PRICE.OBJECT_NAME) RN\n"
                 + "\t\t\t\t    FROM \n"
                 + "\t\t\t\t      LS_PRICE_CALENDAR\n"
                 + "\t\t\t\t      LEFT JOIN LS_PRICE ON LS_PRICE.PRICEID = LS_PRICE_CALENDAR.PRICEID\n"
                 + "\t\t\t\t    WHERE \n"
                 + "                \t\t( \n"
                 + "                    \t\tLS_PRICE.OBJECT_NAME   \t\t\tIS NULL\n"
                 + "                    \t\tOR LS_PRICE.OBJECT_NAME         = {?{ name = userNAME }}\n"
                 + "\t\t\t\t      \t)\n"
                 + "\t\t\t\t      \tAND LS_PRICE_CALENDAR.ISDELETED     != 1\n"
                 + "                \t\tAND BITAND(LS_PRICE.STATUS,2) \t\t> 0\n"
                 + "\t\t\t\t      \tAND LS_PRICE.ACCOUNT_TYPE      \t\t= {?{ name = userNAME }}\n"
                 + "                \t\tAND LS_PRICE_CALENDAR.\"DATE\" BETWEEN TO_DATE({?{ name = bookingTime }},'yyyy-mm-dd') \n"
                 + "                \t\t\tAND TO_DATE({?{ name = bookingTime }},'yyyy-mm-dd')\n"
                 + "\t\t\t\t    )\n"
                 + "\t\t\t\t  WHERE RN  = 1\n"
                 + "\t\t\t\t) PRODUCT_PRICE ON PRODUCT_PRICE.PRODUCTID = LS_PRODUCT.PRODUCTID\n"
                 + "\t\t\tWHERE \n"
                 + "\t\t\t\tAND (LS_TICKET.ISLOOK = 1\n"
                 + "\t\t\t\tOR \tLS_TICKET.LOOK_USERNAMES = {?{ name = userNAME }} )\n"
                 + "\t\t\t\tAND LS_PRODUCT.ISDELETED \t\t\t= 0\n"
                 + "\t\t\t\tAND BITAND(LS_PRODUCT.STATUS,2) \t> 0\n"
                 + "\t\t\t\tAND BITAND(LS_PRODUCT.STATUS,16)\t> 0\n"
                 + "          \t\tAND {$productIdsStr}\n"
         );

        Map<String, Object> map = new HashMap<>();
        map.put("userType", "Admin");
        map.put("userName", "sampleUser");
        map.put("userId", null);

        String ret = parser.parse(map);

        System.out.println(ret);
    }

    /**
     * Carries the Parameter for a placeholder or its key=value block; getParameter creates one
     * lazily, which is why endContext reads the field directly to tell whether a key=value block
     * supplied one.
     */
    public class ParameterContext extends Context {

        private Parameter parameter;

        public ParameterContext(Token token) {
            super(token);

        }

        public Parameter getParameter() {
            if (parameter == null) {
                parameter = new Parameter();
            }
            return parameter;
        }

        public void setParameter(Parameter parameter) {
            this.parameter = parameter;
        }

    }

    /**
     * Pairs a declared model with the alias it was declared under, or null.
     */
    public class QueryModel {

        private String alias;
        private Model model;

        public QueryModel() {
        }

        public QueryModel(String alias, Model model) {
            this.alias = alias;
            this.model = model;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public Model getModel() {
            return model;
        }

        public void setModel(Model model) {
            this.model = model;
        }

    }

    /**
     * Kinds of context on the stack; endContext picks its conversion by these values, and Text
     * serves as both the root and each branch body.
     */
    public enum Token implements com.calrefen.code.Token {

        Text,
        Context,
        Model,
        Variable,
        Assignment,
        PrepareParameter,
        Parameter,
        Select,
        Expression

    }

}
