/*
 * Saves log records through a database Provider using the Model set on it, and falls back to
 * Database.getDefaultProvider whenever no provider has been set.
 */
package com.calrefen.log.providers;

import com.calrefen.Result;
import com.calrefen.data.Database;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Provider;
import com.calrefen.log.Log;

import java.sql.SQLException;

public class DatabaseLogProvider extends LogProvider {
    private Provider databaseProvider;

    public Provider getDatabaseProvider() {
        if(databaseProvider==null){
            return Database.getDefaultProvider();
        }
        return databaseProvider;
    }

    public void setDatabaseProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    private Model model;

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    @Override
    public void write(Log log) {
        // Does nothing when either the provider or the model is null; a missing model is printed,
        // and an unsuccessful save prints its message to standard output.
        if(getDatabaseProvider()!=null && getModel()!=null){
            Result result=null;
            try {
                result=getDatabaseProvider().save(getModel(),log);
            } catch (ModelNotFoundException e) {
                e.printStackTrace();
            }
            if (result!=null && !result.isSuccess()) {
                System.out.println("保存日志失败," + result.getMessage());
            }
        }
    }
}
