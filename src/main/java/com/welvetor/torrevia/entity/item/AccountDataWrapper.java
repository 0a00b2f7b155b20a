/*
 * Gson-mapped account payload holding an unread message count, kept as a string, and a list of
 * AccountModule entries. The modules field goes through the nested deserializer, which parses that
 * JSON value on its own. A syntax error there therefore yields an empty list instead of failing
 * the whole object.
 */
package com.welvetor.torrevia.entity.item;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.entity.BaseData;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AccountDataWrapper extends BaseData {

    private String unreadMsgCount;
    @JsonAdapter(ModulesDeserialize.class)
    private List<AccountModule> modules;

    public String getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(String unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public List<AccountModule> getModules() {
        return modules;
    }

    public void setModules(List<AccountModule> modules) {
        this.modules = modules;
    }

    @NBSInstrumented
    public class ModulesDeserialize implements JsonDeserializer<List> {
        @Override
        public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            List result;
            try {
                // A fresh Gson on each call parses with default settings, not with the outer
                // context's settings.
                Gson gson = new Gson();
                Type type = new TypeToken<List<AccountModule>>() {
                }.getType();
                // The element is turned back into text and handed to the instrumentation helper
                // together with the target list type.
                result = (List) NBSGsonInstrumentation.fromJson(gson, json.toString(), type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                result = new ArrayList();
            }
            return result;
        }
    }
}
