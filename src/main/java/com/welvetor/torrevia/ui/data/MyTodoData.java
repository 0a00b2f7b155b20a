package com.welvetor.torrevia.ui.data;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class MyTodoData extends BaseData{
    private List<TodoItem> todo_list;

    public List<TodoItem> getTodo_list() {
        return todo_list;
    }

    public void setTodo_list(List<TodoItem> todo_list) {
        this.todo_list = todo_list;
    }
}
