// Stand-in for Tencent's pay server: game-coin balances by open id, HTTP on 127.0.0.1 answering
// JSON. /query?openid= gives {"ret":0,"balance":n}; /pay?openid=&amount=&billno= takes amount
// coins if the balance covers it, else ret 1004. Balances start at 0.
package com.tencent.unipay.plugsdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayServer {
	private static final Map<String, Integer> balances = new HashMap<String, Integer>();
	private static HttpServer server;

	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", PayServer::handle);
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static synchronized void credit(String openId, int coins) {
		balances.put(openId, balance(openId) + coins);
	}

	public static synchronized int balance(String openId) {
		return balances.getOrDefault(openId, 0);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String openId = query.get("openid");
		boolean pay = exchange.getRequestURI().getPath().equals("/pay");
		int amount = pay ? Integer.parseInt(query.get("amount")) : 0;
		String answer = "{\"ret\":1004,\"msg\":\"余额不足\"}";
		synchronized (PayServer.class) {
			if (amount <= balance(openId)) {
				credit(openId, -amount);
				answer = "{\"ret\":0,\"balance\":" + balance(openId) + "}";
			}
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
