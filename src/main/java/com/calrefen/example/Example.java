/*
 * Runs the library end to end from main. It points the application path at the bundled
 * configuration if none is set, initialises Database, then exercises model metadata, row
 * operations, condition building, template parsing, expressions, the user, token and contact
 * services, logging, language strings and a second provider. Each step prints one line through
 * print. The steps depend on their order, since later ones read the Mobile rows inserted earlier.
 */
package com.calrefen.example;

import com.calrefen.code.Expression;
import com.calrefen.data.Database;
import com.calrefen.data.EntitySet;
import com.calrefen.data.QueryParser;
import com.calrefen.data.Where;
import com.calrefen.data.service.ContactService;
import com.calrefen.data.service.TokenService;
import com.calrefen.data.service.UserService;
import com.calrefen.entities.Contact;
import com.calrefen.entities.Mobile;
import com.calrefen.entities.User;
import com.calrefen.javascript.Json;
import com.calrefen.language.Language;
import com.calrefen.log.Logger;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 示例：读取随库发布的配置（calrefen/config.xml，默认数据库为 Oracle），依次运行库的各项功能并打印结果。
 * 应用路径取系统属性 calrefen.path，未设置时为类路径上该配置所在的目录。
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // calrefen.path must be set before Database.init runs. When it is unset here, it is
        // derived from the directory that holds calrefen/config.xml on the class path, which
        // requires that resource to resolve to a file URI that new File accepts.
        if (System.getProperty("calrefen.path") == null)
            System.setProperty("calrefen.path", new File(Example.class.getResource("/calrefen/config.xml").toURI()).getParent());
        Database.init();
        print("providers", Database.getProviders().keySet() + ", default " + Database.getDefaultProvider().getName());
        print("models", Database.getModelNames());
        // Lists each field of the Mobile model as name:type text inside a JSON array.
        print("model Mobile", Json.toJson(Database.getModel("Mobile").getFields().stream().map(f -> f.getName() + ":" + f.getType()).toArray()));

        // Both inserts run and print their outcomes. Rows m1 and m2 are the ones that later steps
        // select, update, check, page, count and delete.
        print("insert", Database.insert("Mobile", new Mobile("m1", "13900000001")).isSuccess() + " "
                + Database.insert("Mobile", new Mobile("m2", "13900000002")).isSuccess());
        print("select", Database.select("Mobile", "{mobileId}={?m1}", "", Mobile.class).getMobileNumber());
        print("update", Database.update("Mobile", new Mobile("m1", "13900000009")).isSuccess());
        print("exists", Database.exists("Mobile", new Mobile("m2", null)));
        // The paged call returns one row under descending number order, while getTotalCount
        // reports the total across all pages.
        EntitySet<Mobile> page = Database.selects("Mobile", "", "mobileNumber desc", 0, 1, Mobile.class);
        print("page 1 of " + page.getTotalCount(), page.get(0).getMobileNumber());
        Where where = Database.createWhere();
        where.andDateRange("createTime", new Date(0), new Date());
        print("where", where + " -> " + Database.count("Mobile", where.toString()));
        // getReturnValue is printed as the count of deleted rows, and the count that follows runs
        // after the delete.
        print("delete", Database.delete("Mobile", "{mobileId}={?m2}").getReturnValue() + " row, count " + Database.count("Mobile", ""));

        Map<String, Object> vars = new HashMap<>();
        vars.put("userName", "ann");
        vars.put("userId", null);
        print("template", new QueryParser(Database.getDefaultProvider(),
                "select * from {#User as U} where {U.userName}={?$userName} {if($userId)}and {userId}={?$userId}{else}and {status}={=0}{end}").parse(vars));
        Expression expression = new Expression();
        expression.addElement("1 + 2 * 3 >= 7 && 'a' != 'b'");
        print("expression", expression.getValue());

        User user = new User();
        user.setUserName("ann");
        user.setPassword("secret");
        user.setMobileNumber("13700000000");
        print("register", UserService.addUser(user).isSuccess());
        // The second login passes a wrong password and a null address, and prints the failure
        // message instead of a success flag.
        print("login", UserService.login("ann", "secret", "127.0.0.1").isSuccess() + ", wrong password " + UserService.login("ann", "x", null).getMessage());
        // The expiry is 60000 ms, one minute after the current time.
        print("token", TokenService.addToken("member", user.getUserId(), new Date(System.currentTimeMillis() + 60000), "").isSuccess());
        Contact contact = new Contact();
        contact.setOwnerUserId(user.getUserId());
        contact.setContactUserId("u2");
        print("contact", ContactService.addContact(contact).isSuccess() + " in group " + contact.getGroupName());

        Logger.error("example log entry");
        print("log", Database.count("Log", "{message} like {?example log entry%}") + " row in the database, file in " + System.getProperty("calrefen.path") + "/logs");
        print("language", Language.getString("en", "welcome") + " / " + Language.getString("zh", "welcome"));
        print("sql server tables", Database.getProvider("sqlserver").getModelNames());
        // System.exit stops the JVM here, regardless of any other threads still running.
        System.exit(0);
    }

    /**
     * Prints one line in the form == job: result, using the result's string form.
     */
    private static void print(String job, Object result) {
        System.out.println("== " + job + ": " + result);
    }
}
