/*
 * Top-level response carrying a cust_group string and a modules list of ModuleItemWrapper, the
 * outer of the two nesting levels. modules goes through ModulesDeserialize, which re-parses the
 * array with a fresh Gson and yields an empty list when the value has the wrong shape.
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

//封装了2层
public class ModulesDataWrapper extends BaseData {
    private String cust_group;

    @JsonAdapter(ModulesDeserialize.class)
    private List<ModuleItemWrapper> modules;


    public String getCust_group() {
        return cust_group;
    }

    public void setCust_group(String cust_group) {
        this.cust_group = cust_group;
    }

    public List<ModuleItemWrapper> getModules() {
        return modules;
    }

    public void setModules(List<ModuleItemWrapper> modules) {
        this.modules = modules;
    }

    @NBSInstrumented
    public class ModulesDeserialize implements JsonDeserializer<List> {

        @Override
        public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            List list = null;
            try {
                // The element is turned back into text and parsed by a new Gson, so adapters on
                // the outer Gson are not applied to ModuleItemWrapper.
                Gson gson = new Gson();
                list = (List) NBSGsonInstrumentation.fromJson(gson, json.toString(), new TypeToken<List<ModuleItemWrapper>>() {}.getType());
            }
            catch (JsonSyntaxException e) {
                e.printStackTrace();
                // On a syntax or shape mismatch the error is printed and an empty list is
                // returned, so getModules gives an empty list rather than null in that case.
                list = new ArrayList();
            }

            return list;
        }
    }
}
