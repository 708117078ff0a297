/*
 * Keeps the app's in-memory order and virtual-call lists in one lazily created shared instance.
 * There are three order lists: the main list, entity orders and tr orders. getDownloadedOrders
 * rebuilds the main list from entity orders followed by tr orders, and updateOrder regroups the
 * main list by state through OrderStateHelper. updateCall stores an incoming call and, depending
 * on the saved notification preferences, posts a VirtualCallEvent on the default EventBus. Most
 * getters hand out the live lists, while getActiveOrders and getDownloadedOrders return copies.
 */
package com.teldevik.merchantapplication.order.managers;

import android.content.Context;

import com.teldevik.merchantapplication.enums.EntityTypes;
import com.teldevik.merchantapplication.events.VirtualCallEvent;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.order.models.VirtualOrder;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RepositoryManager {

    /**
     * Created by the first getInstance call and then reused for the life of the process.
     */
    private static RepositoryManager _instance = null;
    private List<Order> orders = null;
    private List<Order> trOrders = null;
    private List<Order> entityOrders = null;
    private List<VirtualOrder> ivrList = null;
    private Context context = null;
    private SharedPrefUtils sharedPrefUtils;
    private OrderStateHelper orderStateHelper;


    private RepositoryManager(Context context) {
        this.context = context;
        orders = new ArrayList<>();
        trOrders = new ArrayList<>();
        entityOrders = new ArrayList<>();
        ivrList = new ArrayList<>();
        sharedPrefUtils = new SharedPrefUtils(context);
        orderStateHelper = OrderStateHelper.getInstance(context);

    }

    /**
     * Only the Context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static RepositoryManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new RepositoryManager(context);
        }
        return _instance;
    }

    public List<Order> getTrOrders() {
        return trOrders;
    }

    public List<Order> getEntityOrders() {
        return entityOrders;
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * Replaces the list reference outright, and later add, update and reset calls mutate the given
     * list, so it must be modifiable.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    /**
     * Each order is inserted at index 0, so a batch ends up reversed in front of the existing
     * entries: adding [A, B] to [X] gives [B, A, X].
     */
    public void addOrders(List<Order> orders) {
        for (Order order : orders)
            this.orders.add(0, order);
    }

    public void addEntityOrders(List<Order> orders) {
        for (Order order : orders)
            this.entityOrders.add(0, order);
    }

    public void addTrOrders(List<Order> orders) {
        for (Order order : orders)
            this.trOrders.add(0, order);
    }

    /**
     * Matches ids with case-sensitive equals, unlike updateOrder. The first match is replaced in
     * place, and an order whose id is not found is not added; the method only returns false.
     */
    public boolean replaceOrder(Order order) {
        if (this.orders != null) {
            for (int i = 0; i < this.orders.size(); i++) {
                if (this.orders.get(i).getId().equals(order.getId())) {
                    this.orders.set(i, order);
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void resetOrders() {
        orders.clear();
    }

    public synchronized void resetTrOrders() {
        trOrders.clear();
    }

    public synchronized void resetEntityOrders() {
        entityOrders.clear();
    }

    public void resetCalls() {
        ivrList.clear();
    }

    public void removeOrder(Order order) {
    }

    /**
     * Rebuilds the main list in three groups: action-required, then active, then archived. Each
     * group keeps its previous relative order, and the given order takes the slot of any entry
     * whose id matches ignoring case. A new action-required order goes to the top of its group,
     * and any other new order goes to the end of its group. Example: [A active, B archived, C
     * action] updated with a new action order D gives [D, C, A, B].
     */
    public void updateOrder(Order order) {
        List<Order> tempOrders = new ArrayList<>();
        List<Order> actionRequiredOrders = new ArrayList<>();
        List<Order> activeOrders = new ArrayList<>();
        List<Order> archivedOrders = new ArrayList<>();
        boolean isExist = false;
        for (int i = 0; i < this.orders.size(); i++) {

            Order ord = this.orders.get(i);
            if (ord.getId().equalsIgnoreCase(order.getId())) {
                // Action-required is tested before archived, so an order that meets both tests
                // lands in the action-required group.
                if(OrderStateHelper.isActionRequiredOrder(order)){
                    actionRequiredOrders.add(order);
                }else if (OrderStateHelper.isArchivedOrder(order)) {
                    archivedOrders.add(order);
                } else {
                    activeOrders.add(order);
                }
                isExist = true;
            } else {
                if(OrderStateHelper.isActionRequiredOrder(ord)){
                    actionRequiredOrders.add(ord);
                }else if (OrderStateHelper.isArchivedOrder(ord)) {
                    archivedOrders.add(ord);
                } else
                    activeOrders.add(ord);
            }
        }

        if (!isExist) {
            if(OrderStateHelper.isActionRequiredOrder(order)){
                actionRequiredOrders.add(0, order);
            }else if (OrderStateHelper.isArchivedOrder(order)) {
                archivedOrders.add(order);
            } else {
                activeOrders.add(order);
            }
        }

        tempOrders.addAll(actionRequiredOrders);
        tempOrders.addAll(activeOrders);
        // The list is cleared and refilled in place rather than reassigned, so anyone holding the
        // reference from getOrders sees the new ordering.
        this.orders.clear();
        this.orders.addAll(tempOrders);
        this.orders.addAll(archivedOrders);
    }

    /**
     * The call is stored at the head of the call list, as addCalls does; a message that was not
     * read as a call (null) is not stored. An event is posted only when IVR notifications are
     * on. With only-missed-calls set, only missed (VNM) calls are posted. The last-IVR timestamp
     * is updated whether or not anything was posted.
     */
    public void updateCall(VirtualOrder order) {
        if (order != null) {
            this.ivrList.add(0, order);
        }
        if (sharedPrefUtils.isIvrNotification()) {
            if (sharedPrefUtils.isOnlyMissedCalls()) {
                if (order.getEntityType().equalsIgnoreCase(EntityTypes.VNM.toString())) {
                    EventBus.getDefault().post(new VirtualCallEvent(order));
                }
            } else {
                EventBus.getDefault().post(new VirtualCallEvent(order));
            }
        }
        sharedPrefUtils.setLastIvrTimeTimestamp(System.currentTimeMillis());
    }

    public List<Order> getActiveOrders() {
        // This is a shallow copy: callers can reorder or trim it without touching the stored list,
        // but the Order objects are shared.
        return new ArrayList<>(orders);
    }

    /**
     * Has a side effect: the main list, including any grouping done by updateOrder, is discarded
     * and replaced with entity orders followed by tr orders. A copy of the new list is returned.
     */
    public List<Order> getDownloadedOrders() {
        resetOrders();
        orders.addAll(entityOrders);
        orders.addAll(trOrders);
        return new ArrayList<>(orders);
    }

    /**
     * Parses both strings with df and returns a negative, zero or positive result as
     * Date.compareTo does. A string df cannot parse raises IllegalArgumentException wrapping the
     * ParseException.
     */
    public static int compare(DateFormat df, String s1, String s2) {
        try {
            Date d1 = df.parse(s1);
            Date d2 = df.parse(s2);
            return d1.compareTo(d2);
        } catch (ParseException pe) {
            throw new IllegalArgumentException(pe);
        }
    }

    /**
     * Merges two lists by updatedAt, newest first, and gives a fully ordered result only when each
     * input is already newest first. Ties go to list2 because the test is a strict greater-than.
     * Example: list1 [10:05, 10:01] and list2 [10:03] give 10:05, 10:03, 10:01. Once one list runs
     * out, the rest of the other list is appended unchanged.
     */
    public static List<Order> mergeByUpdatedAt(List<Order> list1, List<Order> list2) {
        List<Order> listAll = new ArrayList<Order>();
        int i = 0, j = 0;
        // A fresh SimpleDateFormat is made on each call, so no formatter instance is shared,
        // because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        while (i < list1.size() && j < list2.size()) {
            if (compare(format, list1.get(i).getUpdatedAt(), list2.get(j).getUpdatedAt()) > 0) {
                listAll.add(list1.get(i++));
            } else {
                listAll.add(list2.get(j++));
            }
        }
        while (i < list1.size()) {
            listAll.add(list1.get(i++));
        }
        while (j < list2.size()) {
            listAll.add(list2.get(j++));
        }
        return listAll;
    }

    public List<VirtualOrder> getIvrList() {
        return ivrList;
    }

    /**
     * updateCall and addCalls insert into whatever list is set here, so it must accept add(0,
     * ...).
     */
    public void setIvrList(List<VirtualOrder> ivrList) {
        this.ivrList = ivrList;
    }

    /**
     * Calls are prepended one by one, so the batch order is reversed at the head of the list, as
     * in addOrders.
     */
    public void addCalls(List<VirtualOrder> calls) {
        for (VirtualOrder call : calls)
            this.ivrList.add(0, call);
    }
}
