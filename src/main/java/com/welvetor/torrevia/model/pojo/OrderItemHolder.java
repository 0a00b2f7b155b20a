/*
 * Wraps a pay time and an OrderItem so both can travel in an Android Parcel. The CREATOR rebuilds
 * a holder by reading the values back in the order writeToParcel wrote them.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.OrderItem;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvetor.torrevia.entity.BaseData;

/**
 * Parcel data holder for {@code OrderItem} consumed by Android
 * Intent.
 */
public class OrderItemHolder extends BaseData implements Parcelable {
    private String pay_time;
    private OrderItem item;

    public static final Parcelable.Creator<OrderItemHolder> CREATOR = new Creator<OrderItemHolder>() {

        @Override
        public OrderItemHolder createFromParcel(Parcel source) {
            OrderItemHolder holder = new OrderItemHolder();
            // Reads must follow the write order, the string first and then the parcelable;
            // swapping them would misread the parcel.
            holder.pay_time = source.readString();
            // OrderItem's class loader lets the parcel locate that class when unpacking item.
            holder.item = source.readParcelable(OrderItem.class.getClassLoader());
            return holder;
        }

        @Override
        public OrderItemHolder[] newArray(int size) {
            return new OrderItemHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pay_time);
        dest.writeParcelable(item, 0);
    }
}
