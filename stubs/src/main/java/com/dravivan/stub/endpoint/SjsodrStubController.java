package com.dravivan.stub.endpoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the sjsodr platform's sites (a third-party web site not reachable here): the
 * settings {@code sjsodr.odrUrl}, {@code sjsodr.adminUrl} and {@code atta.preview.url} point under
 * {@code /stub/sjsodr/}. It records every address asked for and answers a page naming the site and
 * the path.
 */
@RestController
public class SjsodrStubController {

    private final List<String> visited = new CopyOnWriteArrayList<>();

    @GetMapping("/stub/sjsodr/{site}/**")
    public String page(@PathVariable String site, HttpServletRequest request) {
        String path = request.getRequestURI() + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
        visited.add(path);
        return "sjsodr " + site + " page: " + path;
    }

    public List<String> getVisited() {
        return visited;
    }
}
