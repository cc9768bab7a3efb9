#!/usr/bin/env python3
# Writes ip2city.db: a GeoIP legacy City database (Rev0) holding the sample ranges below.
import ipaddress

RANGES = [  # network, country (index in LookupService's country code table), city
    ("14.160.0.0/16", 233, "Ha Noi"),
    ("113.161.0.0/16", 233, "Ho Chi Minh City"),
    ("27.64.0.0/16", 233, ""),
    ("8.8.8.0/24", 225, "Mountain View"),
]

nodes, data = [[None, None]], bytearray(1)
for network, country, city in RANGES:
    network = ipaddress.ip_network(network)
    bits, node = int(network.network_address), 0
    for depth in range(31, 32 - network.prefixlen, -1):
        bit = bits >> depth & 1
        if nodes[node][bit] is None:
            nodes[node][bit] = len(nodes)
            nodes.append([None, None])
        node = nodes[node][bit]
    nodes[node][bits >> (32 - network.prefixlen) & 1] = -len(data)
    # region, city, postal code, then latitude and longitude 0
    data += bytes([country]) + b"\0" + city.encode("latin-1") + b"\0\0" + (180 * 10000).to_bytes(3, "little") * 2

n = len(nodes)
with open("ip2city.db", "wb") as db:
    for node in nodes:
        for value in node:
            db.write((n if value is None else n - value if value < 0 else value).to_bytes(3, "little"))
    db.write(data + b"\xff\xff\xff\x06" + n.to_bytes(3, "little"))
