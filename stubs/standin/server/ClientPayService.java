/*
 * Stand-in for the client backend's time and pay paths (same hosts as ClientService, which hands them on
 * here with the signed-in user): gift messages by page and receiving one (its minutes become free time and
 * an earn record), earn and consume records by page (a session's minutes spent make a consume record), the
 * product catalogue, the cashier's pay options, the duration recharge order and its query. No payment service is reachable, so every order stays unpaid and
 * the user's time never changes through it.
 */
package standin.server;

import static standin.server.ClientService.reply;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClientPayService {
    private static final int PAGE_SIZE = 10;
    /** The product table: id, name, minutes (or card days), price in cents, type (1 duration, 2 monthly card). */
    private static final Object[][] PRODUCTS = {
            {"card-30", "Monthly card", 30, 3000, 2},
            {"time-60", "60 minutes", 60, 600, 1},
            {"time-300", "300 minutes", 300, 2500, 1},
    };

    /** What one user earned, spent and ordered. */
    private static final class Account {
        final List<Map<String, Object>> earned = new ArrayList<>();
        final List<Map<String, Object>> consumed = new ArrayList<>();
        final Map<Long, Map<String, Object>> orders = new LinkedHashMap<>();
    }

    private static final Map<ClientService.User, Account> accounts = new IdentityHashMap<>();
    private static long nextOrder = 1000;

    private ClientPayService() {
    }

    static StandInServer.Response answer(ClientService.User user, String path, Map<String, String> p) {
        Account account = accounts.computeIfAbsent(user, u -> new Account());
        switch (path) {
            case "/cloud/game/query/duration/give":
                return reply(0, "ok", page(user.gifts, p));
            case "/cloud/game/receive/duration/give":
                return receive(user, account, p.get("receiveId"));
            case "/cloud/game/query/duration/earnBilling": {
                List<Map<String, Object>> ofType = new ArrayList<>();
                for (Map<String, Object> e : account.earned) {
                    if (String.valueOf(e.get("type")).equals(p.get("durationType"))) ofType.add(e);
                }
                return reply(0, "ok", page(ofType, p));
            }
            case "/cloud/game/query/duration/consumeBilling":
                return reply(0, "ok", page(account.consumed, p));
            case "/cloud/game/query/duration/productInfo": {
                List<Map<String, Object>> products = new ArrayList<>();
                for (Object[] row : PRODUCTS) {
                    Map<String, Object> product = new LinkedHashMap<>();
                    product.put("productId", row[0]);
                    product.put("productName", row[1]);
                    product.put("duration", row[2]);
                    product.put("durationUnit", (int) row[4] == 2 ? "day" : "minute");
                    product.put("amount", row[3]);
                    product.put("productType", row[4]);
                    products.add(product);
                }
                return reply(0, "ok", products);
            }
            case "/m/cashier/queryPaymentOptionConfig": {
                List<Map<String, Object>> options = new ArrayList<>();
                options.add(option("WeChat Pay", 9, 1));
                options.add(option("Alipay", 6, 2));
                return reply(0, "ok", options);
            }
            case "/m/cashier/cloud/game/duration/recharge":
                return recharge(account, p);
            case "/m/newCharge/order/query": {
                Map<String, Object> order = account.orders.get(parseLong(p.get("orderId")));
                if (order == null) return reply(3002, "no such order", null);
                return reply(3001, "order " + order.get("orderId") + " not paid", null);
            }
            default:
                return StandInServer.Response.notFound();
        }
    }

    /** A monthly card covers a session; else free time is spent first, then paid time. The record comes first. */
    static void consume(ClientService.User user, int minutes) {
        int free = user.vipDays > 0 ? 0 : Math.min(minutes, user.freeMinutes);
        int paid = user.vipDays > 0 ? 0 : Math.min(minutes - free, user.paidMinutes);
        user.freeMinutes -= free;
        user.paidMinutes -= paid;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("consumeDuration", minutes);
        record.put("consumeFreeDuration", free);
        record.put("consumeRechargeDuration", paid);
        record.put("startTime", System.currentTimeMillis());
        accounts.computeIfAbsent(user, u -> new Account()).consumed.add(0, record);
    }

    private static StandInServer.Response receive(ClientService.User user, Account account, String id) {
        for (Map<String, Object> gift : user.gifts) {
            if (!gift.get("id").equals(id)) continue;
            if ((int) gift.get("giveStatus") != 0) return reply(2001, "This gift was already received", null);
            String name = String.valueOf(gift.get("productName"));
            int minutes = Integer.parseInt(name.replaceAll("^(\\d+).*$", "$1"));
            gift.put("giveStatus", 1);
            user.freeMinutes += minutes;
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("type", 0);
            record.put("productName", name);
            record.put("createTime", System.currentTimeMillis());
            record.put("duration", minutes);
            account.earned.add(0, record);
            return reply(0, "Received " + minutes + " minutes of free play time", null);
        }
        return reply(2002, "no such gift", null);
    }

    private static StandInServer.Response recharge(Account account, Map<String, String> p) {
        Object[] product = null;
        for (Object[] row : PRODUCTS) {
            if (row[0].equals(p.get("productId"))) product = row;
        }
        if (product == null) return reply(3003, "no such product", null);
        long orderId = nextOrder++;
        String payType = p.getOrDefault("payType", "");
        String payInfo = "9".equals(payType)
                ? "appid=wx-standin&partnerId=standin&prepayId=prepay-" + orderId + "&package=Sign=WXPay&nonceStr=n" + orderId
                + "&timeStamp=" + System.currentTimeMillis() / 1000 + "&sign=unpaid"
                : "out_trade_no=" + orderId + "&subject=" + product[1] + "&total_amount=" + product[3];
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", orderId);
        order.put("payInfo", payInfo);
        account.orders.put(orderId, order);
        return reply(0, "ok", order);
    }

    private static Map<String, Object> option(String name, int payType, int seq) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("optionName", name);
        option.put("optionPayType", payType);
        option.put("seq", seq);
        return option;
    }

    /** Page pageNo (from 1) of the list, newest first as stored, and whether another follows. */
    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        int pageNo = Math.max(1, (int) parseLong(p.getOrDefault("pageNo", "1")));
        int from = Math.min(all.size(), (pageNo - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("data", new ArrayList<>(all.subList(from, to)));
        page.put("next", to < all.size());
        return page;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
