# Stand-in of the core platform services: the nine paths the REST clients call, kept in memory; a plan's URI is its name.
import json, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

BASE = '/blz/core_platform_services'
orders, plans = {}, {}


def post(path, body):
    if path.startswith('/api/v1/order/item/byFactoryId/'):
        factory = path.rsplit('/', 1)[1]
        ids = [i for v in body.values() for i in v]
        return {'items': {i: orders[i]['items'] for i in ids if i in orders and orders[i]['factoryId'] == factory}}
    if path == '/api/v1/order/createOrUpdate':
        created = body['orderId'] not in orders
        orders[body['orderId']] = body
        return {'orderId': body['orderId'], 'created': created}
    if path == '/api/v1/order/cancel':
        o = orders.get(body['orderId'])
        cancelled = o is not None and o['fields'].get('status') != 'CANCELLED'
        if o:
            o['fields']['status'] = 'CANCELLED'
        return {'orderId': body['orderId'], 'cancelled': cancelled}
    if path == '/api/v1/order/fieldsListing':
        return {'orders': [dict({'orderId': i}, **{f: o['fields'][f] for f in body['fields'] if f in o['fields']})
                           for i, o in orders.items() if body['filters'].items() <= o['fields'].items()]}
    if path == '/api/v1/order/filters':
        return {'filters': {f: sorted({o['fields'][f] for o in orders.values() if f in o['fields']}) for f in body['fields']}}
    if path == '/api/v1/plan/items/createOrUpdate':
        items, inserted = plans.setdefault((body['subjectKey'], body['planName']), {}), 0
        for item in body['items']:
            inserted += item['itemId'] not in items
            items[item['itemId']] = item
        return {'inserted': inserted, 'updated': len(body['items']) - inserted}


def get(path, query):
    q = {k: v[0] for k, v in query.items()}
    if path == '/api/v2/plan/listing':
        start = float('-inf') if q['startPlannedTime'] == 'null' else int(q['startPlannedTime'])
        end = float('inf') if q['endPlannedTime'] == 'null' else int(q['endPlannedTime'])
        items = plans.get((q['subjectKey'], q['planName']), {}).values()
        return {'items': [i for i in items if start <= i['plannedTime'] <= end]}
    templates = {name: {'planName': name, 'itemIds': list(items)} for (subject, name), items in plans.items() if subject == q['subjectKey']}
    if path == '/api/v1/plan/configs':
        return templates
    if path == '/api/v1/plan/config':
        return templates.get(q['planURI'])


class Handler(BaseHTTPRequestHandler):
    def answer(self, result):
        self.send_response(200 if result is not None else 404)
        self.end_headers()
        self.wfile.write(json.dumps(result).encode())

    def do_GET(self):
        url = urlsplit(self.path)
        self.answer(get(url.path[len(BASE):], parse_qs(url.query)))

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        self.answer(post(self.path[len(BASE):], body))


if __name__ == '__main__':
    server = ThreadingHTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 9100), Handler)
    print(server.server_port, flush=True)
    server.serve_forever()
