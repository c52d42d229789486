# A stand-in for the data access back end, not the real one.
import http.server, json, sqlite3, sys

sql = dict(line.split(' ', 1) for line in open(sys.path[0] + '/backend.sql'))
db = sqlite3.connect(':memory:')
db.row_factory = sqlite3.Row
db.execute(sql['schema'])


def run(service, call):
    cursor = db.execute(sql[service + '.' + call['method']], call['args'])
    return [dict(row) for row in cursor] if cursor.description else cursor.rowcount


class Handler(http.server.BaseHTTPRequestHandler):
    def do_POST(self):
        kind, service = self.path.split('/')[1:3]
        request = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        with db:
            answer = [run(service, call) for call in request] if kind == 'batch' else run(service, request)
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(answer).encode())


server = http.server.HTTPServer(('localhost', int(sys.argv[1])), Handler)
print(server.server_port, flush=True)
server.serve_forever()
