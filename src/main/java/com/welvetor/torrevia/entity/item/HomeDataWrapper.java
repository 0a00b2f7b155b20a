/*
 * Home page payload holding a customer group, theme and module lists, counters kept as strings,
 * account function items and floating icons. The modules list goes through the nested
 * deserializer, which parses that JSON value on its own and turns a syntax error into an empty
 * list. Fields from url onward have getters only. They can be filled only reflectively, as Gson
 * does, and are read-only to other code.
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

public class HomeDataWrapper extends BaseData {
    /**
     * Has a setter, while current_group below is read-only; both are plain strings.
     */
    private String cust_group;
    private List<HomeItemWrapper> theme;
    /**
     * Routed through ModulesDeserialize instead of the default list handling.
     */
    @JsonAdapter(ModulesDeserialize.class)
    private List<HomeModule> modules;
    private String url;
    private String current_group;
    private String unreads;
    private String verified;
    private String valid_debits;
    private String total_customer;
    private String total_amount;
    private List<HomeFunctionItem> account_info;
    private List<HomeFloatingIcon> icon;

    public String getCust_group() {
        return cust_group;
    }

    public void setCust_group(String cust_group) {
        this.cust_group = cust_group;
    }

    public List<HomeItemWrapper> getTheme() {
        return theme;
    }

    public void setTheme(List<HomeItemWrapper> theme) {
        this.theme = theme;
    }

    public List<HomeModule> getModules() {
        return modules;
    }

    public void setModules(List<HomeModule> modules) {
        this.modules = modules;
    }

    public String getUrl() {
        return url;
    }

    public String getCurrent_group() {
        return current_group;
    }

    public String getUnreads() {
        return unreads;
    }

    public String getVerified() {
        return verified;
    }

    public String getValid_debits() {
        return valid_debits;
    }

    public String getTotal_customer() {
        return total_customer;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public List<HomeFunctionItem> getAccount_info() {
        return account_info;
    }

    public List<HomeFloatingIcon> getIcon() {
        return icon;
    }

    @NBSInstrumented
    public class ModulesDeserialize implements JsonDeserializer<List> {
        @Override
        public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            List result;
            try {
                // A default Gson is built per call, independent of the outer parse's settings.
                Gson gson = new Gson();
                Type type = new TypeToken<List<HomeModule>>() {
                }.getType();
                // Reserializes the element to text before reparsing it as List<HomeModule>.
                result = (List) NBSGsonInstrumentation.fromJson(gson, json.toString(), type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                result = new ArrayList();
            }
            return result;
        }
    }
}
